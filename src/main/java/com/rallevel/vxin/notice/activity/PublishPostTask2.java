/*
 * Publishes a post for AddVoiceTaskActivity from fields the activity already holds: credentials,
 * source and target names, the static userName, the selected type and both attachment lists. It
 * logs request and reply. handlePublishResult then retries, finishes the screen, or shows the
 * server's message.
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

class PublishPostTask2 extends BackgroundTask {
	final AddVoiceTaskActivity activity;

	PublishPostTask2(AddVoiceTaskActivity voicetaskactivity, Context context) {
		super(context);
		activity = voicetaskactivity;
	}

	public String postResult() {
		String ecId = AppConfig.getEcId(activity);
		Log.e("id", ecId);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String result = PersonPostsHandle.publishPost(activity.uploadHost, activity.userId, activity.imsi,
				activity.imei, activity.token, timeStamp, ecId, 2, "", "", activity.sourceName,
				activity.targetName, AddVoiceTaskActivity.userName, activity.selectedType, activity.uploadedAttachments,
				activity.attachments);
		PersonPostsHandle.getRequestStr();
		AppLogger.writeLogToFile(activity.context, "work",
				AppLogger.formatLogInfo(0, activity.uploadHost, PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(1, activity.uploadHost, result));
		return result;
	}

	@Override
	public void onSuccess(Object obj) {
		String s = (String) obj;
		handlePublishResult(s);
	}

	public void handlePublishResult(String publishResult) {
		// An empty reply is not retried, and it resets retryCount to 0.
		if (TextUtils.isEmpty(publishResult)) {
			Toast.makeText(activity, "\u8fd4\u56de\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			activity.retryCount = 0;
		} else if (activity.retryCount < 3 && !publishResult.contains("\u6210\u529f")) {
			activity.retryPublish();
		} else {
			// Called first on both success and failure, before either toast.
			activity.handleResponseXml(publishResult);
			if (publishResult.contains("\u6210\u529f")) {
				Toast.makeText(activity, "\u52a8\u6001\u53d1\u5e03\u6210\u529f", Toast.LENGTH_SHORT).show();
				// Broadcast goes out before finish closes the screen.
				activity.broadcastResult(publishResult);
				activity.finish();
			} else {
				Toast.makeText(activity, activity.responseMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
