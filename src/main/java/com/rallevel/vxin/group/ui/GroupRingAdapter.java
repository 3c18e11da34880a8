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

/**
 * Lists ring files, treating a null array as empty. Observer updates are posted to the Handler,
 * which is bound to the looper of the thread that built the adapter, so notifyDataSetChanged runs
 * there.
 */
class GroupRingAdapter extends BaseAdapter
  implements Observer
{
  final GroupRingSettingActivity activity;
  private Context context;
  private File[] files;
  private Handler handler;
  private LayoutInflater inflater;

  public GroupRingAdapter(GroupRingSettingActivity paramGroupRingSettingActivity, Context paramContext, File[] paramArrayOfFile)
  {
    this.activity = paramGroupRingSettingActivity;
    this.context = paramContext;
    this.handler = new Handler();
    this.files = paramArrayOfFile;
    this.inflater = LayoutInflater.from(this.context);
  }

  public int getCount()
  {
    if (this.files == null)
      return 0;
    return this.files.length;
  }

  public Object getItem(int paramInt)
  {
    // Positions at or past the end return null.
    if ((this.files != null) && (this.files.length > paramInt))
      return this.files[paramInt];
    return null;
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
      paramView = this.inflater.inflate(R.layout.group_ring_item, null);
    File localFile = (File)getItem(paramInt);
    if (localFile != null)
    {
      TextView localTextView = (TextView)paramView.findViewById(R.id.tv_group_ring_name);
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.iv_group_ring_check);
      // Row positions are zero-based and selectedPosition is one-based, hence the +1.
      if (paramInt + 1 == this.activity.selectedPosition)
      {
        localTextView.setTextColor(Color.rgb(255, 184, 0));
        localImageView.setVisibility(0);
      }
      else
      {
        localTextView.setTextColor(Color.rgb(102, 102, 102));
        localImageView.setVisibility(8);
      }
      // The label uses the single character just before the last four characters of the file name,
      // e.g. "ring3.mp3" gives "铃声3". Names shorter than five characters make substring throw.
      localTextView.setText("铃声" + localFile.getName().substring(localFile.getName().length() - 5, localFile.getName().length() - 4));
    }
    return paramView;
  }

  public void update(Observable paramObservable, Object paramObject)
  {
    this.handler.post(new GroupRingAdapterRefresher(this));
  }
}
