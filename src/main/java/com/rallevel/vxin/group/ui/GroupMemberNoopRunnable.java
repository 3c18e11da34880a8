package com.rallevel.vxin.group.ui;

class GroupMemberNoopRunnable
  implements Runnable
{
  final GroupMemberActivity activity;

  GroupMemberNoopRunnable(GroupMemberActivity paramGroupMemberActivity)
  {
    this.activity = paramGroupMemberActivity;
  }

  /**
   * Does nothing when run.
   */
  public void run()
  {
  }
}
