/*
 * Fills the background-picker grid with one cell per file, showing the image and a check mark on
 * the selected entry. BgLoadHandler builds it from the listed files. getView loads each image
 * through BitmapUtils and attaches a BgImageLayoutListener that gives the image its final size. As
 * an Observer, it reposts a data refresh to its own handler.
 */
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

class BgImageAdapter extends BaseAdapter
  implements Observer
{

  final GroupBgSettingActivity activity;
  private Context context;
  private Handler handler;
  private LayoutInflater inflater;
  private File files[];

  public BgImageAdapter(GroupBgSettingActivity activity, Context context, File files[])
  {
    this.activity = activity;
    this.context = context;
    // A no-argument Handler binds to the looper of the thread that constructs the adapter, so a
    // refresh posted from update() runs on that thread.
    handler = new Handler();
    this.files = files;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    // Null files, such as a directory that could not be listed, gives an empty grid instead of an
    // exception.
    if (files == null)
      return 0;
    else
      return files.length;
  }

  @Override
  public Object getItem(int position)
  {
    // A position past the end yields null, and getView then leaves the cell's contents as they
    // were.
    if (files != null && files.length > position)
      return files[position];
    else
      return null;
  }

  @Override
  public long getItemId(int position)
  {
    // The row position itself serves as the stable id, because the files array is never reordered
    // here.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Recycled cells are reused as they come, so both the image and the check mark are set again
    // below for every position.
    if (convertView == null)
      itemView = inflater.inflate(R.layout.group_bg_item, null);
    else
      itemView = convertView;
    File file = (File)getItem(position);
    if (file != null)
    {
      BitmapUtils bitmapUtils = new BitmapUtils(context);
      ImageView bgView = (ImageView)itemView.findViewById(R.id.iv_group_bg);
      ImageView checkView = (ImageView)itemView.findViewById(R.id.iv_check);
      // The absolute path is turned into a file URI because the loader takes a URI string rather
      // than a File.
      bitmapUtils.display(bgView, "file:///" + file.getAbsolutePath());
      // Compared with position + 1 because selectedPosition is one-based.
      if (position + 1 == activity.selectedPosition)
        checkView.setVisibility(View.VISIBLE);
      else
        checkView.setVisibility(View.GONE);
      // Each bind adds a new listener, and each listener removes itself after its first layout
      // pass.
      bgView.getViewTreeObserver().addOnGlobalLayoutListener(new BgImageLayoutListener(this, bgView));
    }
    return itemView;
  }

  @Override
  public void update(Observable observable, Object data)
  {
    // Only the refresh is posted; the files array itself is not replaced here.
    handler.post(new AdapterNotifyRunnable(this));
  }

}
