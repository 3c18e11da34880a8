/*
 * Posted by LocationMyListRefreshListener after a load-more gesture. It sets msgLoadMode to 1,
 * which is the append path in LoadPostsTask, requests the next message page and ends the refresh.
 */
package com.rallevel.vxin.location.activity;

class MyLoadMoreDoneRunnable
  implements Runnable
{
  final LocationMyListRefreshListener listener;

  MyLoadMoreDoneRunnable(LocationMyListRefreshListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.msgLoadMode=1;
    listener.activity.loadNextMsgPage();
    listener.activity.finishMsgRefresh();
  }
}
