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
    // Advances one page, and records the item count from before the new page arrives.
    listener.activity.taskLoadState = 2;
    listener.activity.taskCurrentPage=listener.activity.taskCurrentPage + 1;
    listener.activity.pendingCount=listener.activity.taskItems.size();
    listener.activity.loadTaskList();
    listener.activity.finishTaskRefresh();
  }
}
