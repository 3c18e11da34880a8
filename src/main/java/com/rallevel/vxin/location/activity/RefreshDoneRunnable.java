/*
 * Posted by LocationListRefreshListener after a pull-to-refresh. It resets paging to the first
 * page and sets taskLoadState to 1, which LocationThread treats as a refresh, then reloads and
 * ends the task list refresh.
 */
package com.rallevel.vxin.location.activity;

class RefreshDoneRunnable
  implements Runnable
{
  final LocationListRefreshListener listener;

  RefreshDoneRunnable(LocationListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.taskCurrentPage = 1;
    listener.activity.taskLoadState = 1;
    listener.activity.loadTaskList();  
    listener.activity.finishTaskRefresh();
  }
}
