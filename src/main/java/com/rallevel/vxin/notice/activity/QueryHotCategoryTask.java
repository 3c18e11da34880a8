/*
 * Loads content categories for TaskTypeHotActivity. postResult copies the stored IMSI, IMEI, token
 * and phone from AppConfig into the activity. It then requests the types with the EC id, a
 * millisecond timestamp and the fixed arguments 2, -1 and 0, and writes the request (log type 0)
 * and the response (type 1) to the "work" log. doInBackground returns that string, and onSuccess
 * casts it back for showResult, which shows a toast on an empty result and otherwise calls
 * parseTypeXml.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class QueryHotCategoryTask extends BackgroundTask {
   final TaskTypeHotActivity activity;

   QueryHotCategoryTask(TaskTypeHotActivity hotActivity, Context context) {
      super(context);
      this.activity = hotActivity;
   }

   public String postResult() {
      this.activity.imsi = AppConfig.getImsi(this.activity);
      this.activity.imei = AppConfig.getImei(this.activity);
      this.activity.token = AppConfig.getToken(this.activity);
      this.activity.phone = AppConfig.getPhone(this.activity);
      // fall back to the SIM's subscriber id when no IMSI is stored
      if(this.activity.imsi == null || this.activity.imsi.isEmpty()) {
         // TelephonyManager.getSubscriberId needs the phone-state permission and can return null,
         // in which case imsi stays null for the request.
         TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
         this.activity.imsi = telephonyManager.getSubscriberId();
      }

      String ecId = AppConfig.getEcId(this.activity);
      Log.e("id", ecId);
      long now = System.currentTimeMillis();
      StringBuilder timestamp = new StringBuilder(String.valueOf(now));
      String result = PersonPostsHandle.queryContentType(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), this.activity.phone, this.activity.imsi, this.activity.imei, this.activity.token, timestamp.toString(), ecId, 2, -1, 0);
      (new StringBuilder(String.valueOf(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181")))).append(PersonPostsHandle.getRequestStr()).toString();
      AppLogger.writeLogToFile(this.activity, "work", AppLogger.formatLogInfo(0, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), PersonPostsHandle.getRequestStr()));
      AppLogger.writeLogToFile(this.activity, "work", AppLogger.formatLogInfo(1, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), result));
      return result;
   }

   @Override
   public Object doInBackground() {
      return this.postResult();
   }

   @Override
   public void onSuccess(Object result) {
      this.showResult((String)result);
   }

   public void showResult(String result) {
      // A null result counts as empty here too, so it ends in the toast.
      if(TextUtils.isEmpty(result)) {
         Toast.makeText(this.activity, "获取分类失败，返回为空", Toast.LENGTH_SHORT).show();
      } else {
         this.activity.parseTypeXml(result);
      }
   }
}
