/*
 * Publishes a photo post from DynamicReleasePhoto on a background task and handles the reply in
 * the callback. postResult builds the location text and the publish request from the activity's
 * fields, the typed content and the uploadedDetails collected by the upload callbacks, then logs
 * request and reply to the work log. handlePublishResult resets submitState on an empty reply and
 * calls submit again while submitState is below 3 and the reply lacks 成功. Otherwise it parses the
 * reply, then either finishes with RESULT_OK or shows resultMessage.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.KaoNewRequest;
import android.app.Activity;

class PublishPhotoTask extends BackgroundTask {

    final DynamicReleasePhoto releasePhotoActivity;

    PublishPhotoTask(DynamicReleasePhoto releasePhotoActivity, Context context) {
        super(context);
        this.releasePhotoActivity = releasePhotoActivity;
    }

    public String postResult() {
        Log.e("postId", releasePhotoActivity.postId);
        int toType = releasePhotoActivity.toType;
        String location = KaoNewRequest.getLocation(releasePhotoActivity.noneLabel, releasePhotoActivity.postKey,
                releasePhotoActivity.extraText);
        String text = releasePhotoActivity.contentInput.getText().toString();
        String response = KaoNewRequest.getPublishPostResponse(releasePhotoActivity.context, toType, releasePhotoActivity.postId,
                releasePhotoActivity.contentType, DynamicReleasePhoto.userName,
                releasePhotoActivity.sort, location, releasePhotoActivity.uploadedDetails,
                "", text);
        // Read after the publish call, so the logged request is the latest one PersonPostsHandle
        // recorded.
        String request = PersonPostsHandle.getRequestStr();
        AppLogger.writeLogToFile(releasePhotoActivity.context, "work", AppLogger.formatLogInfo(0, releasePhotoActivity.serverHost,
                request));
        AppLogger.writeLogToFile(releasePhotoActivity.context, "work", AppLogger.formatLogInfo(1, releasePhotoActivity.serverHost,
                response));
        return response;
    }

    @Override
    public void onSuccess(Object obj) {
        handlePublishResult((String) obj);
    }

    public void handlePublishResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(releasePhotoActivity.context, "发布异常，返回为空", Toast.LENGTH_SHORT)
                    .show();
            // submitState is set back to 0 on an empty reply before returning, with no retry.
            releasePhotoActivity.submitState = 0;
            return;
        }
        // Retry while the submit count is below the limit
        if (releasePhotoActivity.submitState < 3 && !result.contains("成功")) {
            releasePhotoActivity.submit();
            return;
        }
        // parseXml runs on every reply that reaches this point, before the failure toast reads
        // resultMessage.
        releasePhotoActivity.parseXml(result);
        if (result.contains("成功")) {
            Toast toast = Toast.makeText(releasePhotoActivity.context, "动态发布成功", Toast.LENGTH_SHORT);
            toast.show();
            Intent intent = new Intent();
            // RESULT_OK with an empty intent tells the calling screen that the post was published
            // before this activity closes.
            releasePhotoActivity.setResult(Activity.RESULT_OK, intent);
            releasePhotoActivity.finish();
        } else {
            Toast toast = Toast.makeText(releasePhotoActivity.context, releasePhotoActivity.resultMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
