/*
 * Background task for AddTaskTypeActivity that edits a task type. It reads the model's type and
 * media id and the title and content fields, then gets a string from
 * PersonPostsHandle.modifyContentType. It writes both PersonPostsHandle's request string and that
 * string to the "work" log file, then passes the string to handleResponse.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class ModifyContentTypeTask extends BackgroundTask {
	final AddTaskTypeActivity activity;

	ModifyContentTypeTask(AddTaskTypeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public String postResult() {
		Log.e("id", AppConfig.getEcId(activity));
		// The model's type must be a numeric string; anything else makes Integer.valueOf throw
		// NumberFormatException.
		int type = Integer.valueOf(activity.taskTypeModel.getType());
		String msgContent = activity.contentEdit.getText().toString();
		String postTitle = activity.titleEdit.getText().toString();
		String btime = String.valueOf(System.currentTimeMillis());
		String mediaId = activity.taskTypeModel.getMediaId();
		String xmlStr = PersonPostsHandle.modifyContentType(activity.serverAddress,
				activity.userId, activity.imsi, activity.imei,
				activity.token, btime, type, mediaId, postTitle, msgContent);
		// The entry tagged 0 records getRequestStr(), and the next entry, tagged 1, records the
		// returned string; both include the server address.
		AppLogger
				.writeLogToFile(
						activity,
						"work",
						AppLogger.formatLogInfo(0, activity.serverAddress,
								PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity, "work",
				AppLogger.formatLogInfo(1, activity.serverAddress, xmlStr));
		Log.e("xml", xmlStr);
		return xmlStr;
	}

	@Override
	public void onPostExecute(Object result) {
		onUploadResult((String) result);
	}

	public void onUploadResult(String result) {
		activity.handleResponse(result);
	}

	@Override
	public Object runInBackground() {
		return postResult();
	}
}
