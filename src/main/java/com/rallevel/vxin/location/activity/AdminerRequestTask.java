/*
 * Builds the request that sets content-type admin rights from the admin activity's address,
 * credentials, task type and type/id list, and hands the result back to that activity.
 * runInBackground calls buildRequest. onPostExecute casts the returned object and passes it
 * through handleResult to activity.handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AdminerRequestTask extends BackgroundTask {
	final AddLocationTypeAdminerActivity activity;
	AdminerRequestTask(AddLocationTypeAdminerActivity addLocationTypeReaderActivity,Context context) {
		super(context);
		this.activity = addLocationTypeReaderActivity;
	}

	public String buildRequest() {
		// The timestamp is epoch milliseconds written as decimal text. It is taken fresh on each
		// build.
		String timestamp = System.currentTimeMillis() + "";
		// 设置内容类型权限
		String contentTypeRightAdmin = PersonPostsHandle
				.setContentTypeRightAdmin(activity.serverAddress, activity.userMobile, activity.imsi,
						activity.imei, activity.userToken, timestamp,
						activity.taskType, activity.typeAndIdList);
		// This logs only after the call above has run.
		Log.v("logcat", "setContentTypeRightAdmin request built");
		return contentTypeRightAdmin;
	}
	
	@Override
	public void onPostExecute(Object object) {
		// The cast assumes the object is the String that runInBackground produced. Any other type
		// throws ClassCastException.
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
