/*
 * Background task that sends a new task type, built from the add-type screen's title and content
 * fields, to the server and passes the reply back to the activity. doInBackground calls
 * postResult. postResult gathers the enterprise id and user name from AppConfig, the activity's
 * parentId and identity fields, and a millisecond timestamp, then writes the request and the reply
 * to the work log. onSuccess casts the result to a String, and onAdded leaves all further handling
 * to the activity's handleResponse.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * 新增任务类型
 */
class AddTaskTypeTask2 extends BackgroundTask {

    final AddTaskTypeActivity activity;

    AddTaskTypeTask2(final AddTaskTypeActivity activityImp,
            final Context context) {
        super(context);
        activity = activityImp;
    }

    public String postResult() {
        String ecId = AppConfig.getEcId(activity);
        Log.e("id", ecId);
        String postContent = activity.contentEdit.getText().toString();
        String tittleString = activity.titleEdit.getText().toString();
        String timeStamp = System.currentTimeMillis() + "";
        String userName = AppConfig.getUserName(activity);
        String parentId = activity.parentId;
        // The user is identified here by userId, where the comment and publish tasks pass phone,
        // along with the fixed values 2 and 0.
        String result = PersonPostsHandle.addContentType(
                activity.serverAddress, activity.userId, activity.imsi,
                activity.imei, activity.token, timeStamp, ecId, 2,
                0, parentId, tittleString, postContent, userName);
        PersonPostsHandle.getRequestStr();
        // Logs the request (0) and the reply (1) under the server address to the "work" log.
        AppLogger.writeLogToFile(activity, "work", (AppLogger
                .formatLogInfo(0, activity.serverAddress,
                        PersonPostsHandle.getRequestStr())));
        AppLogger.writeLogToFile(activity, "work",
                (AppLogger.formatLogInfo(1, activity.serverAddress, result)));

        return result;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String) result;
        onAdded(response);
    }

    public void onAdded(String response) {
        activity.handleResponse(response);
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
