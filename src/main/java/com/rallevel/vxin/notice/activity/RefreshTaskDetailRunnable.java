/*
 * Starts a full comment reload from page 1 on a new thread and stops the detail screen's refresh
 * indicator right away.
 */
package com.rallevel.vxin.notice.activity;

class RefreshTaskDetailRunnable implements Runnable {
   final PullRefreshListener host;

   RefreshTaskDetailRunnable(PullRefreshListener listener) {
      this.host = listener;
   }

   @Override
   public void run() {
      new Thread(new ClearAndReloadTaskRunnable(this)).start();
      this.host.activity.stopRefresh();
   }
}
