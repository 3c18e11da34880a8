/*
 * Fetches card detail for LocationCardDetailActivity. It calls
 * PersonPostsHandle.getContentTypeCardDetail with the activity's session and card fields, writes
 * the handler's request string to the daily log, and returns the call's string. A non-empty result
 * goes to activity.handleSaveResult. Each run replaces the activity's messageId with the current
 * time, so the activity always holds the id of the latest call.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LocationCardSaveTask extends BackgroundTask{
    final LocationCardDetailActivity activity;
    LocationCardSaveTask(LocationCardDetailActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    public String buildRequest(){
        activity.messageId = System.currentTimeMillis() + "";
        final String ecId = AppConfig.getEcId(activity.context);
        String requestStr = PersonPostsHandle.getContentTypeCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.imsi, activity.imei, activity.token,
                activity.messageId, 2, ecId, activity.classify, -1, activity.cardType,
                activity.location, "", "");

        // The request string kept by the handler goes to the daily log.
        final String actionName = PersonPostsHandle.getRequestStr();
        Log.v("logcat", "getContentTypeCardDetail request built");
        // App运行日志
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logModule, actionName, true);
        return requestStr;
    }
    @Override
    public void onSuccess(Object result) {
        handleResult((String)result);
    }
    public void handleResult(String resultStr){
        // A null or empty result is dropped without telling the user.
        if (!TextUtils.isEmpty(resultStr)) {
            activity.handleSaveResult(resultStr);
        }
    }
    @Override
    public Object doInBackground() {
        return buildRequest();
    }
}
