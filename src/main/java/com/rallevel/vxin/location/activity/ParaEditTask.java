/*
 * Saves an asset's edited custom parameters. postResult gathers the values in
 * ParaEditActivity.paraList into a ParaIntStr and sends them with the asset's other fields through
 * PersonPostsHandle.editAsset, logging both request and response. handleResult shows a toast on an
 * empty response. Otherwise it lets the activity parse the response, then reports success or shows
 * the activity's errorCode and errorLog.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class ParaEditTask extends BackgroundTask {
   final ParaEditActivity activity;

   ParaEditTask(ParaEditActivity activity, Context context) {
      super(context);
      this.activity = activity;
   }

   public String postResult() {
      String time = System.currentTimeMillis() + "";
      String ecid = AppConfig.getEcId(this.activity);
      ParaIntStr mParaIntStr = new ParaIntStr();

      // Each entry's id picks the slot that its avatar value fills. Ids para_int_1 to para_int_5
      // are parsed as integers, and para_str_1 to para_str_5 are copied as strings. Any other id
      // is ignored. When two entries share an id, the later entry wins.
      for(int i = 0; i < this.activity.paraList.size(); ++i) {
         if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_int_1")) {
            // The value of an integer slot must parse; otherwise parseInt throws
            // NumberFormatException and editAsset is never called. For example, id para_int_1 with
            // avatar "7" sets para_int_1 to 7.
            mParaIntStr.setPara_int_1(Integer.valueOf(Integer.parseInt(((LocationGroup)this.activity.paraList.get(i)).getAvatar())));
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_int_2")) {
            mParaIntStr.setPara_int_2(Integer.valueOf(Integer.parseInt(((LocationGroup)this.activity.paraList.get(i)).getAvatar())));
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_int_3")) {
            mParaIntStr.setPara_int_3(Integer.valueOf(Integer.parseInt(((LocationGroup)this.activity.paraList.get(i)).getAvatar())));
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_int_4")) {
            mParaIntStr.setPara_int_4(Integer.valueOf(Integer.parseInt(((LocationGroup)this.activity.paraList.get(i)).getAvatar())));
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_int_5")) {
            mParaIntStr.setPara_int_5(Integer.valueOf(Integer.parseInt(((LocationGroup)this.activity.paraList.get(i)).getAvatar())));
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_str_1")) {
            mParaIntStr.setPara_str_1(((LocationGroup)this.activity.paraList.get(i)).getAvatar());
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_str_2")) {
            mParaIntStr.setPara_str_2(((LocationGroup)this.activity.paraList.get(i)).getAvatar());
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_str_3")) {
            mParaIntStr.setPara_str_3(((LocationGroup)this.activity.paraList.get(i)).getAvatar());
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_str_4")) {
            mParaIntStr.setPara_str_4(((LocationGroup)this.activity.paraList.get(i)).getAvatar());
         } else if(((LocationGroup)this.activity.paraList.get(i)).getId().equals("para_str_5")) {
            mParaIntStr.setPara_str_5(((LocationGroup)this.activity.paraList.get(i)).getAvatar());
         }
      }

      // Only the ParaIntStr carries edited values. The asset's id, name, type, code and remark are
      // resent from the activity, and the four empty strings are passed as they stand.
      String result = PersonPostsHandle.editAsset(this.activity.serverHost, this.activity.account, this.activity.imsi, this.activity.imei, this.activity.userToken, time, ecid, 2, this.activity.assetId, this.activity.assetName, this.activity.assetType, this.activity.assetCode, this.activity.assetRemark, "", "", "", "", mParaIntStr);
      // The request string is read right after editAsset so that the "work" log pairs it with this
      // call's response, with tag 0 for the request and tag 1 for the response.
      String requestStr = PersonPostsHandle.getRequestStr();
      Log.e("logcat", "editAsset\n" + result);
      AppLogger.writeLogToFile(this.activity, "work", AppLogger.formatLogInfo(0, this.activity.serverHost, requestStr));
      AppLogger.writeLogToFile(this.activity, "work", AppLogger.formatLogInfo(1, this.activity.serverHost, result));
      return result;
   }

   @Override
   public void onSuccess(Object result) {
      this.handleResult((String) result);
   }

   public void handleResult(String result) {
      // A null or empty response means nothing came back, so the message asks the user to check
      // the network connection.
      if(TextUtils.isEmpty(result)) {
         Toast.makeText(this.activity, "操作失败，返回为空，请检查网络连接", Toast.LENGTH_SHORT).show();
      } else {
         this.activity.parseResult(result);
         // Success means the response contains 成功. parseResult runs before this check, and the
         // failure toast then reads the activity's errorCode and errorLog.
         if(result.contains("成功")) {
            Toast.makeText(this.activity, "修改成功", Toast.LENGTH_SHORT).show();
            this.activity.onEditSuccess();
         } else {
            Toast.makeText(this.activity, "操作失败，错误码：" + this.activity.errorCode + "，错误日志：" + this.activity.errorLog, Toast.LENGTH_SHORT).show();
         }
      }

   }

   @Override
   public Object doInBackground() {
      return this.postResult();
   }
}
