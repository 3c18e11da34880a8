/*
 * Switches TypeHotActivity to refresh mode by setting refreshCount to 1, the value
 * FetchPostsRunnable branches on, then calls loadPosts unless isAttention is set.
 */
package com.rallevel.vxin.notice.activity;

class SetRefreshModeRunnable implements Runnable {
   final DelayedRefreshRunnable owner;

   SetRefreshModeRunnable(DelayedRefreshRunnable runnable) {
      this.owner = runnable;
   }

   @Override
   public void run() {
      this.owner.owner.activity.refreshCount = 1;
      if(!this.owner.owner.activity.isAttention) {
         this.owner.owner.activity.loadPosts();
      }

   }
}
