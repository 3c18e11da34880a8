package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.ConfirmClickListener;

import java.util.List;

class GroupMemberAddClickListener
  implements ConfirmClickListener
{
  final GroupMemberActivity activity;

  GroupMemberAddClickListener(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Dismisses the confirm dialog and clears its reference before sending. The request list is
   * built once from the shared static selection and sent in one deleteGroupMember request.
   */
  public void onClick(View view)
  {
    this.activity.dialog.dismiss();
    this.activity.dialog = null;
    List selected = this.activity.buildSelectedList(AddSysContactActivity.selectedContacts);
    if (!selected.isEmpty())
      ContactGroupManager.getInstance().deleteGroupMember(this.activity.context, this.activity.groupId, selected, new GroupMemberAddCallback(this));
  }
}
