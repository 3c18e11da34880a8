package com.rallevel.vxin.group.ui;

import android.content.DialogInterface;

import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;

/**
 * Dialog button handler for one group. The isAdmin flag picks which ContactGroupManager call is made
 * and which result callback gets the answer.
 */
class GroupOperationClickListener
  implements DialogInterface.OnClickListener
{
  final GroupListActivity activity;
  private final boolean isAdmin;
  private final GroupEntry group;

  GroupOperationClickListener(GroupListActivity activity, boolean isAdmin, GroupEntry group)
  {
    this.activity = activity;
    this.isAdmin = isAdmin;
    this.group = group;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // When isAdmin is true, dissolveGroup is called; when it is false, deleteGroup is called.
    if (this.isAdmin)
    {
      ContactGroupManager.getInstance().dissolveGroup(this.activity.context, this.group.getGroupId(), new GroupExitResultCallback(this));
      return;
    }
    ContactGroupManager.getInstance().deleteGroup(this.activity.context, this.group.getGroupId(), new GroupJoinResultCallback(this));
  }
}
