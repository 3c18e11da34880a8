/*
 * Mirrors playback state onto one comment row of the task detail list. release sets the item's
 * view count to 1 and isPlaying to true, and refresh sets them back to 0 and false, each followed
 * by an adapter notify.
 */
package com.rallevel.vxin.notice.activity;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

class DownloadStatusCallback implements MessageCallback {
   final DownloadItemCallback owner;
   /**
    * Index into commentList of the comment being played, fixed when its download succeeded.
    */
   private final int position;

   DownloadStatusCallback(DownloadItemCallback callback, int position) {
      this.owner = callback;
      this.position = position;
   }

   @Override
   public void refresh() {
      ((TaskData)this.owner.detail.commentList.get(this.position)).setViewCount(0);
      // The adapter is static on TaskDetail, and cleared when the screen is destroyed.
      if (TaskDetail.comment_lt_ad != null)
         TaskDetail.comment_lt_ad.notifyDataSetChanged();
      this.owner.detail.isPlaying = false;
   }

   /**
    * release calls notifyDataSetInvalidated where refresh calls notifyDataSetChanged; both are
    * skipped while the static adapter is null.
    */
   @Override
   public void release() {
      ((TaskData)this.owner.detail.commentList.get(this.position)).setViewCount(1);
      if (TaskDetail.comment_lt_ad != null)
         TaskDetail.comment_lt_ad.notifyDataSetInvalidated();
      this.owner.detail.isPlaying = true;
   }
}
