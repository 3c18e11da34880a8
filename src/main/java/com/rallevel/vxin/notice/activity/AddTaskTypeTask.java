/*
 * Adds a new task category on the server and reports the outcome on the name-and-description edit
 * screen. doInBackground calls postResult, which reads the title and content fields and the
 * account values held by the activity, posts them, and logs both the request and the reply.
 * onSuccess passes the reply string to handleAddResult, which closes the screen with RESULT_OK on
 * success or shows a toast otherwise.
 */
package com.rallevel.vxin.notice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AddTaskTypeTask extends BackgroundTask {

	/**
	 * Owning screen; it supplies the edit fields, server host and account identifiers, and it is
	 * the screen finished on success.
	 */
	final EditTaskTypeNameDetailActivity activity;

	@Override
	public Object doInBackground() {
		return postResult();
	}

	public String postResult() {
		String result = null;
		String ecId = AppConfig.getEcId(activity);
		Log.e("id", ecId);
		String content = activity.contentEdit.getText().toString();
		String classifyName = activity.titleEdit.getText().toString();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String userName = AppConfig.getUserName(activity);
		// The user id is sent twice, once in its own slot and again as the IM id.
		String imId = activity.userId;
		result = PersonPostsHandle.addContentType(
				activity.serverHost, activity.userId, activity.imsi, activity.imei,
				activity.token, timestamp, ecId, 2, 0, imId,
				classifyName, content, userName);

		// getRequestStr returns the handler's last request text, so it is read straight after
		// addContentType; the request is logged with code 0 and the reply with code 1.
		String requestStr = PersonPostsHandle.getRequestStr();
		AppLogger.writeLogToFile(activity, "work",AppLogger.formatLogInfo(0, activity.serverHost, requestStr));
		AppLogger.writeLogToFile(activity, "work",AppLogger.formatLogInfo(1, activity.serverHost, result));
		return result;
	}

	public void handleAddResult(String result) {
		// Success is detected only by the reply containing "成功". Any other reply is shown verbatim
		// as the toast, and a null reply shows a failure toast.
		if (result != null && result.contains("成功")) {
			Toast.makeText(activity, "添加分类成功", Toast.LENGTH_SHORT).show();
			Intent returnIntent = new Intent();
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity.finish();
		} else {
			Toast.makeText(activity, result != null ? result : "添加分类失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onSuccess(Object result) {
		handleAddResult((String) result);
	}

	AddTaskTypeTask(EditTaskTypeNameDetailActivity ettasknamedetailactivity,
			Context context) {
		super(context);
		activity = ettasknamedetailactivity;
	}
}
