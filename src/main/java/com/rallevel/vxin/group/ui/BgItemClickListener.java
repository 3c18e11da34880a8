package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.scf.xin.R;

import java.io.File;

class BgItemClickListener
    implements AdapterView.OnItemClickListener
{

  final GroupBgSettingActivity activity;

  BgItemClickListener(GroupBgSettingActivity groupbgsettingactivity)
  {
    activity = groupbgsettingactivity;
  }

  @Override
  public void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    int j = activity.selectedPosition;
    // selectedPosition is one-based (item i stores i + 1); the old value is kept to hide its check
    // mark.
    activity.selectedPosition = i + 1;
    File file = (File)adapterview.getItemAtPosition(i);
    if (file != null)
      activity.onBackgroundSelected(i, file.getName());
    ((ImageView)view.findViewById(R.id.iv_check)).setVisibility(0);
    // Adapter position j - 1 is the previously checked row; it has a child view only while visible.
    if (j > 0)
    {
      View prev = adapterview.getChildAt(j - 1 - adapterview.getFirstVisiblePosition());
      if (prev != null)
        ((ImageView)prev.findViewById(R.id.iv_check)).setVisibility(8);
    }
  }
}
