package com.rallevel.vxin.group.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class BgImageLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{

  final BgImageAdapter adapter;
  private final ImageView imageView;

  BgImageLayoutListener(BgImageAdapter bgimageadapter, ImageView imageview)
  {
    adapter = bgimageadapter;
    imageView = imageview;
  }

  @Override
  public void onGlobalLayout()
  {
    // Removed first so the resize runs once; setLayoutParams triggers another layout pass.
    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
    int i = imageView.getWidth();
    // Integer math gives width × 3 / 2; for example, 201 px wide gives 301 px.
    int j = i * 3 / 2;
    layoutparams.width = i;
    layoutparams.height = j;
    imageView.setLayoutParams(layoutparams);
  }
}
