package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * Grid adapter over background image files; a null array gives an empty grid.
 */
class BgImageAdapter extends BaseAdapter
  implements Observer
{

  final GroupBgSettingActivity activity;
  private Context context;
  private Handler handler;
  private LayoutInflater inflater;
  private File files[];

  public BgImageAdapter(GroupBgSettingActivity groupbgsettingactivity, Context context1, File afile[])
  {
    activity = groupbgsettingactivity;
    context = context1;
    handler = new Handler();
    files = afile;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    if (files == null)
      return 0;
    else
      return files.length;
  }

  @Override
  public Object getItem(int i)
  {
    // An out-of-range index yields null, and getView then leaves the row as it is.
    if (files != null && files.length > i)
      return files[i];
    else
      return null;
  }

  @Override
  public long getItemId(int i)
  {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewgroup)
  {
    View view1;
    if (view == null)
      view1 = inflater.inflate(R.layout.group_bg_item, null);
    else
      view1 = view;
    File file = (File)getItem(i);
    if (file != null)
    {
      BitmapUtils bitmaputils = new BitmapUtils(context);
      ImageView imageview = (ImageView)view1.findViewById(R.id.iv_group_bg);
      ImageView imageview1 = (ImageView)view1.findViewById(R.id.iv_check);
      bitmaputils.display(imageview, (new StringBuilder("file:///")).append(file.getAbsolutePath()).toString());
      // Compared with i + 1 because selectedPosition is one-based.
      if (i + 1 == activity.selectedPosition)
        imageview1.setVisibility(0);
      else
        imageview1.setVisibility(8);
      // Once laid out, the height is fixed to 1.5 times the width (see BgImageLayoutListener).
      imageview.getViewTreeObserver().addOnGlobalLayoutListener(new BgImageLayoutListener(this, imageview));
    }
    return view1;
  }

  @Override
  public void update(Observable observable, Object obj)
  {
    // Posted to the handler made in the constructor, so the refresh runs on that thread's looper.
    handler.post(new AdapterNotifyRunnable(this));
  }

}
