package com.rallevel.vxin.group.ui;

import com.rallevel.vxin.utils.commview.ScrollBar;

class GroupMemberScrollBarListener
  implements ScrollBar.ScrollListener
{
  final GroupMemberActivity activity;

  GroupMemberScrollBarListener(GroupMemberActivity paramGroupMemberActivity)
  {
    this.activity = paramGroupMemberActivity;
  }

  public void onLetterChanged(String paramString)
  {
    int i = this.activity.adapter.getLetterPosition(paramString);
    // A negative position means no row exists for that letter. Nothing scrolls then, nor when the
    // list is empty.
    if ((i >= 0) && (this.activity.adapter.getCount() > 0))
      this.activity.listView.setSelection(i);
  }
}
