/*
 * Background task for AddTaskTypeWriterActivity. runInBackground gets a string from
 * PersonPostsHandle.setContentTypeRightWriting, using the activity's phone, session fields, task
 * type and typeAndIdList. onPostExecute passes that string to handleResult.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class ModifyWritingContentTask extends BackgroundTask {
	final AddTaskTypeWriterActivity activity;

	ModifyWritingContentTask(AddTaskTypeWriterActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	public String buildWritingContentType() {
		// btime is the current epoch time in milliseconds, as a decimal string.
		String btime = String.valueOf(System.currentTimeMillis());
		String xmlStr = PersonPostsHandle.setContentTypeRightWriting(
				activity.serverAddress, activity.phone, activity.imsi, activity.imei,
				activity.token, btime, activity.taskType, activity.typeAndIdList);
		Log.v("logcat", "setContentTypeRightWriting request built");
		return xmlStr;
	}

	@Override
	public void onPostExecute(Object result) {
		// The cast relies on runInBackground returning a String.
		onUploadResult((String) result);
	}

	public void onUploadResult(String result) {
		activity.handleResult(result);
	}

	@Override
	public Object runInBackground() {
		return buildWritingContentType();
	}
}
