/*
 * Resets the task detail screen to an empty comment list on page 1 and then calls reloadComments;
 * RefreshTaskDetailRunnable runs it on a new thread.
 */
package com.rallevel.vxin.notice.activity;

class ClearAndReloadTaskRunnable implements Runnable {
   final RefreshTaskDetailRunnable parent;

   ClearAndReloadTaskRunnable(RefreshTaskDetailRunnable runnable) {
      this.parent = runnable;
   }

   @Override
   public void run() {
      this.parent.host.activity.commentList.clear();
      this.parent.host.activity.currentPage = 1;
      this.parent.host.activity.reloadComments();
   }
}
