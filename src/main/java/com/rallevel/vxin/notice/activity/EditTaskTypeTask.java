/*
 * Changes an existing task category's name and description on the server, from the same edit
 * screen used for adding. doInBackground calls postResult, which takes the category id and name
 * from the activity's taskTypeModel and the new title and content from the edit fields, sends the
 * change, and logs the request and reply. onSuccess passes the reply to handleModifyResult, which
 * finishes with RESULT_OK on success or shows a toast.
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

class EditTaskTypeTask extends BackgroundTask {

	final EditTaskTypeNameDetailActivity activity;

	public String postResult() {
		String result = null;
		String ecId = AppConfig.getEcId(activity);
		Log.e("id", ecId);
		// The category being edited comes from taskTypeModel, so, unlike adding, this task needs
		// that model to be set.
		Integer classifyId = Integer.valueOf(activity.taskTypeModel.getId());
		String content = activity.contentEdit.getText().toString();
		String classifyName = activity.titleEdit.getText().toString();
		String timestamp = String.valueOf(System.currentTimeMillis());
		// The category's name, not the user id, is sent in the mediaId argument.
		String mediaId = activity.taskTypeModel.getName();
		result = PersonPostsHandle.modifyContentType(
				activity.serverHost, activity.userId, activity.imsi, activity.imei,
				activity.token, timestamp, classifyId.intValue(), mediaId,
				classifyName, content);
		// getRequestStr gives the handler's last request, so it is read straight after the call;
		// the request is logged with code 0 and the reply with code 1.
		String requestStr = PersonPostsHandle.getRequestStr();
		AppLogger.writeLogToFile(activity, "work",AppLogger.formatLogInfo(0, activity.serverHost, requestStr));
		AppLogger.writeLogToFile(activity, "work",AppLogger.formatLogInfo(1, activity.serverHost, result));

		return result;
	}

	public void handleModifyResult(String result) {
		System.out.println("deleteMedia_result=" + result);
		// This uses the same check as adding. A reply containing "成功" closes the screen, anything
		// else is shown as the toast, and a null reply shows a failure toast.
		if (result != null && result.contains("成功")) {
			Toast.makeText(activity, "修改分类成功", Toast.LENGTH_SHORT).show();
			Intent returnIntent = new Intent();
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity.finish();
		} else {
			Toast.makeText(activity, result != null ? result : "修改分类失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Object result) {
		handleModifyResult((String) result);
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}

	EditTaskTypeTask(EditTaskTypeNameDetailActivity ettasknamedetailactivity,
			Context context) {
		super(context);
		activity = ettasknamedetailactivity;
	}
}
