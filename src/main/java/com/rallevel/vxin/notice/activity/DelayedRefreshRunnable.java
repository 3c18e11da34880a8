/*
 * Fired after the refresh delay: starts the first-page fetch on a new thread and at once ends the
 * list's loading state.
 */
package com.rallevel.vxin.notice.activity;

class DelayedRefreshRunnable implements Runnable {
   final PullRefreshListener2 owner;

   DelayedRefreshRunnable(PullRefreshListener2 listener) {
      this.owner = listener;
   }

   @Override
   public void run() {
      new Thread(new SetRefreshModeRunnable(this)).start();
      this.owner.activity.onLoadComplete();
   }
}
