/*
 * Fired after the load-more delay: starts the next-page fetch on a new thread and at once ends the
 * list's loading state.
 */
package com.rallevel.vxin.notice.activity;

class DelayedLoadMoreRunnable implements Runnable {
   final PullRefreshListener2 owner;

   DelayedLoadMoreRunnable(PullRefreshListener2 listener) {
      this.owner = listener;
   }

   @Override
   public void run() {
      new Thread(new SetLoadMoreModeRunnable(this)).start();
      this.owner.activity.onLoadComplete();
   }
}
