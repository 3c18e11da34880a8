/*
 * Adapter that lists ring files and highlights the selected one. It also observes a source and
 * posts a refresh to the handler's thread whenever that source changes.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

class GroupRingAdapter extends BaseAdapter
  implements Observer
{
  final GroupRingSettingActivity activity;
  private Context context;
  private File[] files;
  /**
   * Created in the constructor, so it posts to the looper of the thread that built the adapter.
   */
  private Handler handler;
  private LayoutInflater inflater;

  public GroupRingAdapter(GroupRingSettingActivity activity, Context context, File[] files)
  {
    this.activity = activity;
    this.context = context;
    // update posts through this handler, so notifyDataSetChanged runs on the handler's thread even
    // when the notification arrives on another thread.
    this.handler = new Handler();
    this.files = files;
    this.inflater = LayoutInflater.from(this.context);
  }

  public int getCount()
  {
    if (this.files == null)
      return 0;
    return this.files.length;
  }

  public Object getItem(int position)
  {
    if ((this.files != null) && (this.files.length > position))
      return this.files[position];
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.group_ring_item, null);
    File file = (File)getItem(position);
    if (file != null)
    {
      TextView nameView = (TextView)convertView.findViewById(R.id.tv_group_ring_name);
      ImageView checkView = (ImageView)convertView.findViewById(R.id.iv_group_ring_check);
      // selectedPosition is one-based: after a tap on row 0 it is 1, so row 0 is drawn highlighted
      // in orange with its check mark visible.
      if (position + 1 == this.activity.selectedPosition)
      {
        nameView.setTextColor(Color.rgb(255, 184, 0));
        checkView.setVisibility(View.VISIBLE);
      }
      else
      {
        nameView.setTextColor(Color.rgb(102, 102, 102));
        checkView.setVisibility(View.GONE);
      }
      // The label is 铃声 followed by the single character just before the last four characters of
      // the file name; for example, ring3.mp3 has length 9, substring(4, 5) gives 3, and the label
      // is 铃声3.
      nameView.setText("铃声" + file.getName().substring(file.getName().length() - 5, file.getName().length() - 4));
    }
    return convertView;
  }

  public void update(Observable observable, Object data)
  {
    // Each notification posts a fresh refresher runnable.
    this.handler.post(new GroupRingAdapterRefresher(this));
  }
}
