/*
 * Starts the next-page comment load on a new thread and stops the detail screen's refresh
 * indicator right away.
 */
package com.rallevel.vxin.notice.activity;

class LoadMoreTaskDetailRunnable implements Runnable {
   final PullRefreshListener host;

   LoadMoreTaskDetailRunnable(PullRefreshListener listener) {
      this.host = listener;
   }

   @Override
   public void run() {
      new Thread(new IncrementPageRunnable(this)).start();
      this.host.activity.stopRefresh();
   }
}
