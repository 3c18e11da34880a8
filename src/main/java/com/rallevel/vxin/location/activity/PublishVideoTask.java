/*
 * Publishes a video post from DynamicReleaseVideo on a background task and handles the reply in
 * the callback. postResult builds the location text from defaultText, title and content, sends the
 * typed text with the uploadedItems collected by the upload callbacks, and logs request and reply
 * against host. handlePublishResult resets submitCount on an empty reply and calls submit again
 * while submitCount is below 3 and the reply lacks 成功. Otherwise it passes the reply to
 * parseResponse, then either finishes with RESULT_OK or shows retMessage.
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

class PublishVideoTask extends BackgroundTask {

    final DynamicReleaseVideo videoActivity;

    PublishVideoTask(DynamicReleaseVideo activity, Context context) {
        super(context);
        videoActivity = activity;
    }

    public String postResult() {
        Log.e("postId", videoActivity.postId);
        int toType = videoActivity.toType;
        String location = KaoNewRequest.getLocation(videoActivity.defaultText, videoActivity.title,
                videoActivity.content);
        String text = videoActivity.contentEdit.getText().toString();
        String response = KaoNewRequest.getPublishPostResponse(videoActivity.context, toType, videoActivity.postId,
                videoActivity.contentType, DynamicReleaseVideo.userName, videoActivity.sort, location,
                videoActivity.uploadedItems, "", text);
        // Read after the publish call, so the logged request is the latest one PersonPostsHandle
        // recorded.
        String request = PersonPostsHandle.getRequestStr();
        AppLogger.writeLogToFile(videoActivity.context, "work", AppLogger.formatLogInfo(0, videoActivity.host,
                request));
        AppLogger.writeLogToFile(videoActivity.context, "work", AppLogger.formatLogInfo(1, videoActivity.host,
                response));
        return response;
    }

    @Override
    public void onSuccess(Object obj) {
        handlePublishResult((String) obj);
    }

    public void handlePublishResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(videoActivity.context, "发布异常，返回为空", Toast.LENGTH_SHORT)
                    .show();
            // submitCount is set back to 0 on an empty reply before returning, with no retry.
            videoActivity.submitCount = 0;
            return;
        }
        // Retry while the submit count is below the limit
        if (videoActivity.submitCount < 3 && !result.contains("成功")) {
            videoActivity.submit();
            return;
        }
        // parseResponse runs on every reply that reaches this point, before the failure toast
        // reads retMessage.
        videoActivity.parseResponse(result);
        if (result.contains("成功")) {
            Toast toast = Toast.makeText(videoActivity.context, "动态发布成功", Toast.LENGTH_SHORT);
            toast.show();
            Intent intent = new Intent();
            videoActivity.setResult(Activity.RESULT_OK, intent);
            videoActivity.finish();
        } else {
            Toast toast = Toast.makeText(videoActivity.context, videoActivity.retMessage,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
