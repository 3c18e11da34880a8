/*
 * Raises the task detail's comment page by one and then calls reloadComments with the new page;
 * LoadMoreTaskDetailRunnable starts it on a new thread.
 */
package com.rallevel.vxin.notice.activity;

class IncrementPageRunnable implements Runnable {
   final LoadMoreTaskDetailRunnable parent;

   IncrementPageRunnable(LoadMoreTaskDetailRunnable runnable) {
      this.parent = runnable;
   }

   @Override
   public void run() {
      TaskDetail detail = this.parent.host.activity;
      detail.currentPage = detail.currentPage + 1;
      this.parent.host.activity.reloadComments();
   }
}
