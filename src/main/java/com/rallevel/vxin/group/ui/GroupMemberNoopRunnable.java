/*
 * Runnable whose run method performs no work.
 */
package com.rallevel.vxin.group.ui;

class GroupMemberNoopRunnable
  implements Runnable
{
  final GroupMemberActivity activity;

  GroupMemberNoopRunnable(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
  }
}
