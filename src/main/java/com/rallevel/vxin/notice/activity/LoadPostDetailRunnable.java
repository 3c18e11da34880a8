/*
 * Fetches the post's detail on a worker thread. A successful response is cached with cachePost,
 * and the response goes to TaskDetail's handler as message 0 under "detailXml".
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LoadPostDetailRunnable implements Runnable {
   final TaskDetail detail;

   LoadPostDetailRunnable(TaskDetail taskDetail) {
      this.detail = taskDetail;
   }

   @Override
   public void run() {
      Bundle bundle = new Bundle();
      long now = System.currentTimeMillis();
      StringBuilder timestamp = new StringBuilder(String.valueOf(now));
      // currentPage is passed along with the post id, the same as in the comment request.
      this.detail.mTaskName = PersonPostsHandle.getPostDetail(this.detail.serverAddress, this.detail.muserId, this.detail.mimsi, this.detail.mimei, this.detail.mToken, timestamp.toString(), this.detail.ecId, this.detail.postId, this.detail.currentPage);
      PersonPostsHandle.getRequestStr();
      // A null response becomes 失败, so contains never sees null and the handler treats the load as
      // failed.
      if(this.detail.mTaskName == null) {
         this.detail.mTaskName = "失败";
      }

      if(this.detail.mTaskName.contains("成功")) {
         this.detail.cachePost(this.detail.mTaskName);
      }

      bundle.putString("detailXml", this.detail.mTaskName);
      Message message = new Message();
      message.setData(bundle);
      message.what = 0;
      this.detail.handler.sendMessage(message);
   }
}
