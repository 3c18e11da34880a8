package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GroupListActivity activity;

  GroupListItemClickListener(GroupListActivity paramGroupListActivity)
  {
    this.activity = paramGroupListActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Log.i("群组列表", "您点击了第" + paramInt + "行");
    // Reads the row through the list view's own adapter, not activity.adapter. A null row opens
    // nothing.
    GroupEntry localGroupEntry = (GroupEntry)this.activity.groupListView.getAdapter().getItem(paramInt);
    if (localGroupEntry == null)
      return;
    Intent localIntent = new Intent(this.activity, GroupInfoActivity.class);
    localIntent.putExtra("group", localGroupEntry);
    localIntent.putExtra("back_title", "群组");
    // The result comes back to the activity under request code 100.
    this.activity.startActivityForResult(localIntent, 100);
  }
}
