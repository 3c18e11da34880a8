/*
 * Upload callback for AddTaskTypeActivity. On success it reads the new media id from the reply,
 * then either creates a task type or updates the existing one. On a failure or bad JSON it shows a
 * toast.
 */
package com.rallevel.vxin.notice.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends RequestCallBack {
	final AddTaskTypeActivity activity;

	UploadCallback(AddTaskTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

		if (isUploading) {
			Log.v("logcat", "upload: " + current + "/" + total);
		} else {
			Log.v("logcat", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String) responseInfo.result;
		Log.e("result", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The reply's "ret" value is read as a string and then parsed again as its own JSON
			// object holding mediaId.
			String ret = jsonObject.getString("ret");
			JSONObject retJson = new JSONObject(ret);

			// A null taskTypeModel marks a new type, so the id goes into the activity field that
			// createTaskType uses. Otherwise the id is stored on the model before updateTaskType
			// runs.
			if (activity.taskTypeModel == null) {
				activity.mediaId = retJson.getString("mediaId");
				activity.createTaskType();
			} else {
				activity.taskTypeModel.setMediaId(retJson.getString("mediaId"));

				activity.updateTaskType();
			}

			Log.v("logcat", "result=" + result);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(),
					"数据解析错误--" + result, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
		Toast.makeText(
				activity,
				"上传失败--error:" + error.getExceptionCode() + ":" + msg,
				Toast.LENGTH_SHORT).show();

	}

}
