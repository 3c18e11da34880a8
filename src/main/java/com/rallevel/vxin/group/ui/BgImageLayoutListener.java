/*
 * Gives a grid image a 2:3 portrait shape once layout has fixed its width.
 */
package com.rallevel.vxin.group.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class BgImageLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{

  final BgImageAdapter adapter;
  private final ImageView imageView;

  BgImageLayoutListener(BgImageAdapter adapter, ImageView imageView)
  {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void onGlobalLayout()
  {
    // Removed first so the layout that setLayoutParams triggers below does not run this listener
    // again.
    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    ViewGroup.LayoutParams params = imageView.getLayoutParams();
    int width = imageView.getWidth();
    // Integer math truncates, so a width of 101 gives 303 / 2 = 151.
    int height = width * 3 / 2;
    params.width = width;
    params.height = height;
    imageView.setLayoutParams(params);
  }
}
