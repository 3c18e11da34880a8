/*
 * Queries the server for content categories and hands a non-empty response to
 * TaskLocationActivity.handleCategoryResult, or shows a toast when the response is empty.
 * doInBackground calls postResult, which reads the activity's account, imsi, imei and userToken
 * fields, so these must be set before the task starts. onSuccess casts the returned string back
 * and passes it to handleResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CategoryUpdateTask extends BackgroundTask {
   final TaskLocationActivity activity;

   CategoryUpdateTask(TaskLocationActivity activity, Context context) {
      super(context);
      this.activity = activity;
   }

   public String postResult() {
      String ecid = AppConfig.getEcId(this.activity);
      String time = System.currentTimeMillis() + "";
      String result = PersonPostsHandle.queryContentType(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), this.activity.account, this.activity.imsi, this.activity.imei, this.activity.userToken, time, ecid, 2, -1, 1);
      PersonPostsHandle.getRequestStr();
      // The request string is read after the query so that the "work" log pairs it with this
      // call's response. The request is logged with tag 0 and the response with tag 1.
      AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(0, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), PersonPostsHandle.getRequestStr()));
      AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(1, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), result));
      return result;
   }

   @Override
   public void onSuccess(Object result) {
      this.handleResult((String) result);
   }

   public void handleResult(String result) {
      // TextUtils.isEmpty covers both null and "", so a request that returns no body ends here.
      if(TextUtils.isEmpty(result)) {
         Toast.makeText(this.activity, "更新分类失败，返回为空", Toast.LENGTH_SHORT).show();
      } else {
         this.activity.handleCategoryResult(result);
      }

   }

   @Override
   public Object doInBackground() {
      return this.postResult();
   }
}
