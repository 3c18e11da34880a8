/*
 * Posted by LocationListRefreshListener two seconds after a load-more gesture. It moves the task
 * list into state 2, requests the following page, then ends the task list refresh.
 */
package com.rallevel.vxin.location.activity;

class LoadMoreDoneRunnable
  implements Runnable
{
  final LocationListRefreshListener listener;

  LoadMoreDoneRunnable(LocationListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Advances one page.
    listener.activity.taskLoadState = 2;
    listener.activity.taskCurrentPage=listener.activity.taskCurrentPage + 1;
    listener.activity.loadTaskList();
    listener.activity.finishTaskRefresh();
  }
}
