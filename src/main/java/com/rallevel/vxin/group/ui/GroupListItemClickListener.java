/*
 * Opens the info screen for a tapped group, passing the group and a back title of 群组.
 */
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

  GroupListItemClickListener(GroupListActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Log.i("群组列表", "您点击了第" + position + "行");
    // The item comes from the list's own adapter; a null item ends the tap without opening
    // anything.
    GroupEntry group = (GroupEntry)this.activity.groupListView.getAdapter().getItem(position);
    if (group == null)
      return;
    Intent intent = new Intent(this.activity, GroupInfoActivity.class);
    intent.putExtra("group", group);
    intent.putExtra("back_title", "群组");
    // Request code 100 lets the list screen recognise this screen's result when it returns.
    this.activity.startActivityForResult(intent, 100);
  }
}
