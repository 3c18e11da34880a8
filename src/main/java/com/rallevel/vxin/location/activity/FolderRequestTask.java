/*
 * Posts a fixed request body to NewFolderActivity.requestUrl and returns the raw response. On
 * success it logs the response through the activity, then calls onRequestFinished and
 * processResult in that order.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FolderRequestTask extends BackgroundTask {
   final NewFolderActivity activity;
   private final String requestParam;

   FolderRequestTask(NewFolderActivity activity, Context context, String requestParam) {
      super(context);
      this.activity = activity;
      this.requestParam = requestParam;
   }

   public String postResult() {
      // The URL is read from the activity when the request runs. The body is fixed at
      // construction, so each task sends exactly one body.
      String result = PersonPostsHandle.sendPostRequest(this.activity.requestUrl, this.requestParam);
      return result;
   }

   @Override
   public void onSuccess(Object result) {
      this.handleResult((String) result);
   }

   public void handleResult(String result) {
      this.activity.printLog("onSuccess" + result);
      this.activity.onRequestFinished();
      this.activity.processResult(result);
   }

   @Override
   public Object doInBackground() {
      return this.postResult();
   }
}
