package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Loads the card detail of a content type in the background. Only a non-empty reply is passed to
 * the activity's parseCardDetail.
 */
class CardDetailLoadTask extends BackgroundTask{
    final LocationCardDetailActivity activity;
    CardDetailLoadTask(LocationCardDetailActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    public String buildRequest(){
        activity.messageId = System.currentTimeMillis() + "";
        final String ecId = AppConfig.getEcId(activity.context);
        String requestStr = PersonPostsHandle.getContentTypeCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.imsi, activity.imei, activity.token,
                activity.messageId, 2, ecId, activity.classify, -1, activity.cardType,
                activity.location, "", "");

        final String actionName = PersonPostsHandle.getRequestStr();
        Log.v("logcat", actionName);
        // App运行日志
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logModule, actionName, true);
        return requestStr;
    }
    @Override
    public void onSuccess(Object result) {
        handleResult((String)result);
    }
    public void handleResult(String resultStr){
        if (!TextUtils.isEmpty(resultStr)) {
            activity.parseCardDetail(resultStr);
        }
    }
    @Override
    public Object doInBackground() {
        return buildRequest();
    }
}
