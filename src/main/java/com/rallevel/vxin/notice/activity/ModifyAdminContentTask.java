/*
 * Background task for AddTaskTypeAdminerActivity. runInBackground gets a string from
 * PersonPostsHandle.setContentTypeRightAdmin, using the activity's session fields, task type and
 * typeAndIdList. onPostExecute passes that string to handleResponse.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class ModifyAdminContentTask extends BackgroundTask {
	final AddTaskTypeAdminerActivity activity;

	ModifyAdminContentTask(AddTaskTypeAdminerActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public String buildAdminContentType() {
		// btime is the current epoch time in milliseconds, as a decimal string.
		String btime = String.valueOf(System.currentTimeMillis());
		String xmlStr = PersonPostsHandle.setContentTypeRightAdmin(activity.serverAddress,
				activity.userId, activity.imsi, activity.imei, activity.token, btime,
				activity.taskType, activity.typeAndIdList);
		Log.v("logcat", "setContentTypeRightAdmin request built");
		return xmlStr;
	}

	@Override
	public void onPostExecute(Object result) {
		// The cast relies on runInBackground returning a String.
		onUploadResult((String) result);
	}

	public void onUploadResult(String result) {
		activity.handleResponse(result);
	}

	@Override
	public Object runInBackground() {
		return buildAdminContentType();
	}
}
