/*
 * Publishes a post in the background and handles the reply on the UI thread. postResult reads the
 * post id, target type, location, title, content and uploaded media from the activity, sends them
 * through KaoNewRequest and returns the raw reply. handleResult then resends through
 * activity.submit, finishes with RESULT_OK, or shows the server message.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.KaoNewRequest;

class PublishPostTask extends BackgroundTask {

	PublishPostTask(publishPostDynamicActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final publishPostDynamicActivity activity;

	public String postResult() {
		Log.e("postId", activity.postId);
		int posttype = activity.toType;
		String location = KaoNewRequest
				.getLocation(activity.addressName, activity.longitude, activity.latitude);

		String content = activity.contentEdit.getText().toString();
		String title = activity.titleEdit.getText().toString();
		String time = System.currentTimeMillis() + "";
		// 发布
		String result = KaoNewRequest.getPublishPostResponse(activity,
				posttype, activity.postId, activity.contentType,
				publishPostDynamicActivity.userName, activity.sortOrder, location, activity.uploadedDetails,
				title, content);
		// The request text and the reply are logged under the user id, tagged 0 and 1.
		String webStr = PersonPostsHandle.getRequestStr();
		AppLogger.writeLogToFile(activity.self, "work",
				AppLogger.formatLogInfo(0, activity.userId, webStr));
		AppLogger.writeLogToFile(activity.self, "work",
				AppLogger.formatLogInfo(1, activity.userId, result));
		return result;

	}

	@Override
	public void onSuccess(Object obj) {
		handleResult((String) obj);
	}

	public void handleResult(String result) {
		// Unlike a reply that lacks the success text, an empty reply is never resent. submitCount
		// is reset to 0 and the attempt ends with a toast.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(activity, "发布异常，返回为空", Toast.LENGTH_SHORT).show();
			activity.submitCount = 0;
			return;
		}
		// A reply without "成功" is resent while submitCount is below 3. At 3 or more it falls
		// through and shows activity.retMessage after parseResponseXml has run.
		if (activity.submitCount < 3 && !result.contains("成功")) {
			activity.submit();

		} else {
			activity.parseResponseXml(result);
			if (result.contains("成功")) {
				Toast.makeText(activity, "动态发布成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();

				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				Toast.makeText(activity, activity.retMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
	}
