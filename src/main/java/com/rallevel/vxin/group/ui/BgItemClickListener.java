/*
 * Handles taps in the background grid. It records the new one-based selection on the activity,
 * reports the chosen file, and moves the check mark from the old cell to the tapped one.
 */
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

  BgItemClickListener(GroupBgSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    int previousPosition = activity.selectedPosition;
    // Stored one-based so that values of 0 or less mean no selection, which matches the adapter's
    // position + 1 test.
    activity.selectedPosition = position + 1;
    File file = (File)parent.getItemAtPosition(position);
    if (file != null)
      activity.onBackgroundSelected(position, file.getName());
    ((ImageView)view.findViewById(R.id.iv_check)).setVisibility(View.VISIBLE);
    // previousPosition - 1 is the previously checked row; it has a child view only while visible.
    if (previousPosition > 0)
    {
      // getChildAt counts only visible children, so the first visible position is subtracted. For
      // example, a previous row of 7 with 4 as the first visible row gives child 3.
      View prev = parent.getChildAt(previousPosition - 1 - parent.getFirstVisiblePosition());
      if (prev != null)
        ((ImageView)prev.findViewById(R.id.iv_check)).setVisibility(View.GONE);
    }
  }
}
