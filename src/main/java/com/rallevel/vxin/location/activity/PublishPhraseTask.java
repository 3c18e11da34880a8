/*
 * Publishes a text post from DynamicReleasePhrase on a background task and handles the reply in
 * the callback. postResult builds the location text from noneLabel, typeLabel and extraText, sends
 * the typed content together with the attachments list, and logs request and reply to the work
 * log. handlePublishResult resets submitState on an empty reply and calls submit again while
 * submitState is below 3 and the reply lacks the success marker. Otherwise it parses the reply,
 * then either finishes with RESULT_OK or shows resultMessage.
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

class PublishPhraseTask extends BackgroundTask {

    final DynamicReleasePhrase phraseActivity;

    PublishPhraseTask(DynamicReleasePhrase phraseActivity, Context context) {
        super(context);
        this.phraseActivity = phraseActivity;
    }

    public String postResult() {
        Log.e("postId", phraseActivity.postId);
        int toType = phraseActivity.toType;
        String location = KaoNewRequest.getLocation(phraseActivity.noneLabel, phraseActivity.typeLabel,
                phraseActivity.extraText);
        String text = phraseActivity.contentInput.getText().toString();
        String response = KaoNewRequest.getPublishPostResponse(phraseActivity.context, toType, phraseActivity.postId,
                phraseActivity.contentType, DynamicReleasePhrase.userName, phraseActivity.sort, location,
                phraseActivity.attachments, "", text);
        // Read after the publish call, so the logged request is the latest one PersonPostsHandle
        // recorded.
        String request = PersonPostsHandle.getRequestStr();
        AppLogger.writeLogToFile(phraseActivity.context, "work", AppLogger.formatLogInfo(0, phraseActivity.serverHost, request));
        AppLogger.writeLogToFile(phraseActivity.context, "work", AppLogger.formatLogInfo(1, phraseActivity.serverHost,
                response));
        return response;
    }

    @Override
    public void onSuccess(Object obj) {
        handlePublishResult((String) obj);
    }

    public void handlePublishResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(phraseActivity.context, "\u53D1\u5E03\u5F02\u5E38\uFF0C\u8FD4\u56DE\u4E3A\u7A7A", Toast.LENGTH_SHORT)
                    .show();
            // submitState is set back to 0 on an empty reply before returning, with no retry.
            phraseActivity.submitState = 0;
            return;
        }
        // Retry while the submit count is below the limit
        if (phraseActivity.submitState < 3 && !result.contains("\u6210\u529F")) {
            phraseActivity.submit();
            return;
        }
        // parseXml runs on every reply that reaches this point, before the failure toast reads
        // resultMessage.
        phraseActivity.parseXml(result);
        if (result.contains("\u6210\u529F")) {
            Toast toast = Toast.makeText(phraseActivity.context, "\u52A8\u6001\u53D1\u5E03\u6210\u529F", Toast.LENGTH_SHORT);
            toast.show();
            Intent intent = new Intent();
            // RESULT_OK with an empty intent tells the calling screen that the post was published
            // before this activity closes.
            phraseActivity.setResult(Activity.RESULT_OK, intent);
            phraseActivity.finish();
        } else {
            Toast toast = Toast.makeText(phraseActivity.context, phraseActivity.resultMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
