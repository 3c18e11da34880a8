/*
 * Posted by LocationAltListRefreshListener after a pull-to-refresh. It sets taskLoadMode to 0,
 * requests a page through loadNextTaskPage, then ends the dynamic list refresh.
 */
package com.rallevel.vxin.location.activity;

class AltRefreshDoneRunnable
  implements Runnable
{
  final LocationAltListRefreshListener listener;

  AltRefreshDoneRunnable(LocationAltListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.taskLoadMode=0;
    listener.activity.loadNextTaskPage();  
    listener.activity.finishDynamicRefresh();
  }
}
