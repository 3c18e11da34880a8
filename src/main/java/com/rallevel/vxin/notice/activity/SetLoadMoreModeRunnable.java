/*
 * Switches TypeHotActivity to next-page mode by setting refreshCount to 2, the value
 * FetchPostsRunnable branches on, then calls loadPosts unless isAttention is set.
 */
package com.rallevel.vxin.notice.activity;

class SetLoadMoreModeRunnable implements Runnable {
   final DelayedLoadMoreRunnable owner;

   SetLoadMoreModeRunnable(DelayedLoadMoreRunnable runnable) {
      this.owner = runnable;
   }

   @Override
   public void run() {
      this.owner.owner.activity.refreshCount = 2;
      if(!this.owner.owner.activity.isAttention) {
         this.owner.owner.activity.loadPosts();
      }

   }
}
