package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Sends the writing-rights request through setContentTypeRightWriting
 * and passes the reply to AddLocationTypeWriterActivity.
 */
class RightWritingTask extends BackgroundTask {
	final AddLocationTypeWriterActivity activity;
	RightWritingTask(AddLocationTypeWriterActivity addLocationTypeWriterActivity, Context context) {
		super(context);
		activity = addLocationTypeWriterActivity;
	}

	public String buildRequest() {
		// The timestamp is taken in milliseconds when the background work starts.
		String timestamp = System.currentTimeMillis() + "";
		String contentTypeRightWriting = PersonPostsHandle
				.setContentTypeRightWriting(activity.serverAddress, activity.userMobile, activity.imsi,
						activity.imei, activity.token, timestamp, activity.taskType, activity.typeAndIdList);
		Log.v("logcat", "setContentTypeRightWriting request built");
		return contentTypeRightWriting;
	}
	
	@Override
	public void onPostExecute(Object object) {
		// The cast holds because runInBackground returns the String built by buildRequest.
		String response = (String) object;
		handleResult(response);
	}

	public void handleResult(String response) {
		activity.handleResponse(response);
	}

	@Override
	public Object runInBackground() {
		return buildRequest();
	}
}
