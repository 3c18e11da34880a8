/*
 * Fetches one page of posts for TypeHotActivity on a worker thread and posts the raw response to
 * the activity's handler. The branch comes from refreshCount, and the message's what equals that
 * count, so TypeHotHandler can tell a first load, a refresh and an appended page apart. The
 * endpoint depends on two flags: getPostList when isNotice is false, and getPostListWithSpecify
 * when isNotice is true and isAttention is false. When both flags are true no request is made, and
 * pendingUrl keeps its earlier value.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchPostsRunnable implements Runnable {
   final TypeHotActivity activity;

   FetchPostsRunnable(TypeHotActivity hotActivity) {
      this.activity = hotActivity;
   }

   @Override
   public void run() {
      Message message = null;
      Bundle bundle = new Bundle();
      // refreshCount: 0 = first load, 1 = pull to refresh, 2 = load next page
      if(this.activity.refreshCount == 0) {
         long now = System.currentTimeMillis();
         // The request is stamped with the current time in milliseconds as a decimal string; 10 is
         // the page size passed on each call.
         StringBuilder timestamp = new StringBuilder(String.valueOf(now));
         if(!this.activity.isNotice) {
            this.activity.pendingUrl = PersonPostsHandle.getPostList(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType);
         } else if(!this.activity.isAttention) {
            this.activity.pendingUrl = PersonPostsHandle.getPostListWithSpecify(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType, this.activity.phone, this.activity.pageStatus);
         }

         // Normalises the result: null, and any response lacking 成功, become 失败, so the handler
         // only needs a contains check. A successful first page is also cached through
         // cacheResponse.
         if(this.activity.pendingUrl == null) {
            this.activity.pendingUrl = "失败";
         } else if(this.activity.pendingUrl.contains("成功")) {
            this.activity.cacheResponse(this.activity.pendingUrl);
         } else {
            this.activity.pendingUrl = "失败";
         }

         bundle.putString("firstData", this.activity.pendingUrl);
         message = new Message();
         message.setData(bundle);
         message.what = 0;
      } else if(this.activity.refreshCount == 1) {
         // A refresh starts over: the page goes back to 1 and items are emptied before the
         // request, so the handler rebuilds the list from this response alone.
         this.activity.currentPage = 1;
         this.activity.items.clear();
         long now = System.currentTimeMillis();
         StringBuilder timestamp = new StringBuilder(String.valueOf(now));
         if(!this.activity.isNotice) {
            this.activity.pendingUrl = PersonPostsHandle.getPostList(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType);
         } else if(!this.activity.isAttention) {
            this.activity.pendingUrl = PersonPostsHandle.getPostListWithSpecify(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType, this.activity.phone, this.activity.pageStatus);
         }

         PersonPostsHandle.getRequestStr();
         if(this.activity.pendingUrl == null) {
            this.activity.pendingUrl = "失败";
         } else if(this.activity.pendingUrl.contains("成功")) {
            this.activity.cacheResponse(this.activity.pendingUrl);
         } else {
            this.activity.pendingUrl = "失败";
         }

         bundle.putString("firstData", this.activity.pendingUrl);
         message = new Message();
         message.setData(bundle);
         message.what = 1;
      } else if(this.activity.refreshCount == 2) {
         // pendingFlag records how many items exist before this page, and TypeHotHandler appends
         // items.subList(pendingFlag, size). With 10 items on page 1, pendingFlag is 10,
         // currentPage becomes 2, and only items from index 10 on reach the adapter.
         this.activity.pendingFlag = this.activity.items.size();
         TypeHotActivity hotActivity = this.activity;
         hotActivity.currentPage = hotActivity.currentPage + 1;
         long now = System.currentTimeMillis();
         StringBuilder timestamp = new StringBuilder(String.valueOf(now));
         if(!this.activity.isNotice) {
            this.activity.pendingUrl = PersonPostsHandle.getPostList(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType);
         } else if(!this.activity.isAttention) {
            this.activity.pendingUrl = PersonPostsHandle.getPostListWithSpecify(this.activity.serverAddress, this.activity.phone, this.activity.subscriberId, this.activity.imei, this.activity.token, timestamp.toString(), this.activity.typeId, 10, this.activity.currentPage, this.activity.ecId, this.activity.sourceType, this.activity.phone, this.activity.pageStatus);
         }

         // Later pages only replace null. Other responses pass through unchanged and are not
         // cached, and the handler checks for 成功 itself.
         if(this.activity.pendingUrl == null) {
            this.activity.pendingUrl = "失败";
         }

         bundle.putString("firstData", this.activity.pendingUrl);
         message = new Message();
         message.setData(bundle);
         message.what = 2;
      }

      // Handler.sendMessage queues the message, so handleMessage runs on the handler's looper
      // thread, not on this worker.
      this.activity.handler.sendMessage(message);
   }
}
