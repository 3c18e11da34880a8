/*
 * Background task that posts a comment reply from the announcement activity's form, then retries,
 * reports failure or finishes depending on the reply. doInBackground runs postResult, which sends
 * the typed text together with the activity's stored identity, replyId, location and
 * uploadedMedia, using the current time in milliseconds as the timestamp. It then writes the
 * request and the reply to the work log. onSuccess casts the result to a String and hands it to
 * onCommented. Any media must already be in uploadedMedia before the task runs.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AddCommentTask extends BackgroundTask {

    final TaskAnnouncementActivity activity;

    AddCommentTask(final TaskAnnouncementActivity activityImp,
            final Context context) {
        super(context);
        activity = activityImp;
    }

    public String postResult() {
        String postContent = activity.contentEdit.getText().toString();
        String timeStamp = System.currentTimeMillis() + "";
        String result = PersonPostsHandle.addComment(
                activity.serverAddress,
                activity.phone, activity.imsi, activity.imei,
                activity.token, timeStamp, activity.replyId,
                TaskAnnouncementActivity.POST_TYPE, activity.locationInfo,
                activity.latitude, activity.longitude, postContent,
                activity.uploadedMedia);
        // Code 0 tags the logged request text, taken from PersonPostsHandle after the call, and
        // code 1 tags the server reply.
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
        onCommented(response);
    }

    /**
     * A reply without 成功 is retried while retryCount is below 3. Once the count reaches 3, the
     * reply is saved and the activity's errorMessage is shown. A successful reply is saved,
     * refreshes the comments and closes the screen.
     */
    public void onCommented(String response) {
        if (activity.retryCount < 3
                && !response.contains("成功")) {
            activity.retryRequest();
        } else {
            activity.saveResponse(response);
            if (response.contains("成功")) {
                Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT)
                        .show();
                activity.refreshComments();
                activity.finish();
            } else {
                Toast.makeText(activity, activity.errorMessage,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
