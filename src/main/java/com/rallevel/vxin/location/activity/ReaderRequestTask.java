/*
 * Builds the content-type reading-rights request from the reader activity's address, credentials,
 * task type and type/id list. It hands the result to activity.handleResponse. runInBackground
 * calls buildRequest, and onPostExecute casts its result and forwards it through handleResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class ReaderRequestTask extends BackgroundTask {
	final AddLocationTypeReaderActivity activity;
	ReaderRequestTask(AddLocationTypeReaderActivity addLocationTypeReaderActivity, Context context) {
		super(context);
		activity = addLocationTypeReaderActivity;
	}

	public String buildRequest() {
		String timestamp = System.currentTimeMillis() + "";
		// This sends activity.token, not userToken, along with the current epoch milliseconds as
		// text.
		String contentTypeRightAdmin = PersonPostsHandle
				.setContentTypeRightReading(activity.serverAddress, activity.userMobile, activity.imsi,
						activity.imei, activity.token, timestamp, activity.taskType, activity.typeAndIdList);
		Log.v("logcat", "setContentTypeRightReading request built");
		return contentTypeRightAdmin;
	}
	
	@Override
	public void onPostExecute(Object object) {
		// The object is expected to be the String returned by runInBackground.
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
