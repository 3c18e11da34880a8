/*
 * Receives the reply of a media upload made from EditTaskTypeNameDetailActivity. On success, it
 * reads the media id from the "ret" field. It then creates a new task type when none is being
 * edited, or stores the id on the edited model and updates it. Failures and unparseable replies
 * are logged and shown as toasts, and progress is only logged.
 */
package com.rallevel.vxin.notice.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaUploadCallback extends RequestCallBack<String> {
	final EditTaskTypeNameDetailActivity activity;

	MediaUploadCallback(EditTaskTypeNameDetailActivity activity) {
		this.activity = activity;
	}

	public void onFailure(HttpException error, String msg) {
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
		Toast.makeText(this.activity, "上传失败--error:" + error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
	}

	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.v("logcat", "upload: " + current + "/" + total);
			return;
		}
		Log.v("logcat", "reply: " + current + "/" + total);
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		String reply = responseInfo.result;
		Log.e("result", reply);
		try {
			// The reply is parsed twice because "ret" holds JSON as a string; for example,
			// {"ret":"{\"mediaId\":\"m1\"}"} yields m1.
			JSONObject ret = new JSONObject(new JSONObject(reply).getString("ret"));
			// No item being edited yet: keep the media id for a new one
			if (this.activity.taskTypeModel == null) {
				this.activity.extraText = ret.getString("mediaId");
				this.activity.createTaskType();
			} else {
				this.activity.taskTypeModel.setMediaId(ret.getString("mediaId"));
				this.activity.updateTaskType();
			}
			Log.v("logcat", "result=" + reply);
		} catch (JSONException e) {
			e.printStackTrace();

			// A missing "ret" or "mediaId" key also ends up here, since getString throws
			// JSONException.
			Toast.makeText(this.activity.getApplicationContext(), "数据解析错误--" + reply, Toast.LENGTH_SHORT).show();
		}
	}
}
