/*
 * Fetches one page of comments for the post on a worker thread and sends the response to
 * TaskDetail's handler as message 1 under "commentXml".
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LoadCommentsRunnable implements Runnable {
   final TaskDetail detail;

   LoadCommentsRunnable(TaskDetail taskDetail) {
      this.detail = taskDetail;
   }

   @Override
   public void run() {
      // Page 1 means a fresh load, so earlier comments are dropped rather than added to.
      if(this.detail.currentPage == 1) {
         this.detail.commentList.clear();
      }

      Bundle bundle = new Bundle();
      long now = System.currentTimeMillis();
      StringBuilder timestamp = new StringBuilder(String.valueOf(now));
      this.detail.mTaskContent = PersonPostsHandle.getComment(this.detail.serverAddress, this.detail.muserId, this.detail.mimsi, this.detail.mimei, this.detail.mToken, timestamp.toString(), this.detail.ecId, this.detail.postId, this.detail.currentPage);
      // Null becomes 失败, so the contains check below and the handler always get a string.
      if(this.detail.mTaskContent == null) {
         this.detail.mTaskContent = "失败";
      }

      // Only a successful first page is cached; later pages are never stored.
      if(this.detail.mTaskContent.contains("成功") && this.detail.currentPage == 1) {
         this.detail.cacheComments(this.detail.mTaskContent);
      }

      bundle.putString("commentXml", this.detail.mTaskContent);
      Message message = new Message();
      message.setData(bundle);
      message.what = 1;
      this.detail.handler.sendMessage(message);
   }
}
