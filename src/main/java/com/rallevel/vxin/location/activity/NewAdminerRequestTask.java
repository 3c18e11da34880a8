/*
 * Builds the admin-rights request for AddLocationTypeAdminerActivityNew and returns the result to
 * it. This task uses the doInBackground and onSuccess hooks. doInBackground returns buildRequest's
 * String. onSuccess casts it and forwards it through handleResult to activity.handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class NewAdminerRequestTask extends BackgroundTask {
	final AddLocationTypeAdminerActivityNew activity;
	NewAdminerRequestTask(AddLocationTypeAdminerActivityNew addLocationTypeReaderActivity,Context context) {
		super(context);
		this.activity = addLocationTypeReaderActivity;
	}

	public String buildRequest() {
		// The current epoch milliseconds are sent as text and recomputed on every call.
		String timestamp = System.currentTimeMillis() + "";
		// 设置内容类型权限
		String contentTypeRightAdmin = PersonPostsHandle
				.setContentTypeRightAdmin(activity.serverAddress, activity.userMobile, activity.imsi,
						activity.imei, activity.userToken, timestamp,
						activity.taskType, activity.typeAndIdList);
		// This line runs only after the request call returns. If the call throws, nothing is
		// logged.
		Log.v("logcat", "setContentTypeRightAdmin request built");
		return contentTypeRightAdmin;
	}
	
	@Override
	public void onSuccess(Object object) {
		// The cast is valid because doInBackground returns buildRequest's String.
		String response = (String) object;
		handleResult(response);
	}

	public void handleResult(String response) {
		// The response goes to the activity unchanged. Parsing and UI updates are left to
		// handleResponse.
		activity.handleResponse(response);
	}

	@Override
	public Object doInBackground() {
		return buildRequest();
	}
}
