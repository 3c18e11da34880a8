/*
 * Posted by LocationAltListRefreshListener after a load-more gesture. It sets taskLoadMode to 1,
 * requests the next page, then ends the dynamic list refresh.
 */
package com.rallevel.vxin.location.activity;

class AltLoadMoreDoneRunnable
  implements Runnable
{
  final LocationAltListRefreshListener listener;

  AltLoadMoreDoneRunnable(LocationAltListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.taskLoadMode=1;
    listener.activity.loadNextTaskPage();
    listener.activity.finishDynamicRefresh();
  }
}
