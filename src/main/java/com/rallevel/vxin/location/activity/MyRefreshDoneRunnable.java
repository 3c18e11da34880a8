/*
 * Posted by LocationMyListRefreshListener after a pull-to-refresh. It sets msgLoadMode to 0, the
 * full-reload path in LoadPostsTask, then requests a page and ends the refresh.
 */
package com.rallevel.vxin.location.activity;

class MyRefreshDoneRunnable
  implements Runnable
{
  final LocationMyListRefreshListener listener;

  MyRefreshDoneRunnable(LocationMyListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.msgLoadMode=0;
    listener.activity.loadNextMsgPage();  
    listener.activity.finishMsgRefresh();
  }
}
