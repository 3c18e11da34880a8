/*
 * Background task that publishes a new post from the announcement screen, then retries, reports or
 * finishes depending on the reply. doInBackground runs postResult, which reads the title and
 * content fields and the enterprise id from AppConfig. It sends these with the activity's
 * identity, location, uploadedMedia and attachmentList, plus a millisecond timestamp. onSuccess
 * passes the reply text to onPublished. uploadedMedia should already hold the results of any media
 * uploads before the task runs.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class PublishPostTask extends BackgroundTask {

    final TaskAnnouncementActivity activity;

    PublishPostTask(final TaskAnnouncementActivity activityImp,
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
        String result = PersonPostsHandle.publishPost(
                activity.serverAddress, activity.phone, activity.imsi,
                activity.imei, activity.token, timeStamp, ecId, 2,
                tittleString, postContent, activity.uploadedMedia,
                activity.attachmentList,
                TaskAnnouncementActivity.POST_TYPE, activity.locationInfo,
                activity.latitude, activity.longitude);
        PersonPostsHandle.getRequestStr();
        // Logs the request (0) and the reply (1) under the same server address to the "work" log.
        AppLogger.writeLogToFile(activity.hostActivity, "work",
                (AppLogger.formatLogInfo(0, activity.serverAddress,
                        PersonPostsHandle.getRequestStr())));
        AppLogger.writeLogToFile(activity.hostActivity, "work",
                (AppLogger.formatLogInfo(1, activity.serverAddress, result)));

        return result;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String) result;
        onPublished(response);
    }

    public void onPublished(String response) {
        // An empty or null reply is only reported with a toast: it is neither retried nor saved,
        // and the screen stays open.
        if (TextUtils.isEmpty(response)) {
            Toast.makeText(activity, "发布异常，返回为空", Toast.LENGTH_SHORT).show();
        } else {
            // A reply lacking 成功 is retried while retryCount is below 3. After that, the reply is
            // saved whether it succeeded or not. Only a successful reply is passed to
            // updateLocalPost and closes the screen; a failed one shows errorMessage.
            if (activity.retryCount < 3
                    && !response.contains("成功")) {
                activity.retryRequest();
            } else {
                activity.saveResponse(response);
                if (response.contains("成功")) {
                    Toast.makeText(activity, "动态发布成功",
                            Toast.LENGTH_SHORT)
                            .show();
                    activity.updateLocalPost(response);
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.errorMessage,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
