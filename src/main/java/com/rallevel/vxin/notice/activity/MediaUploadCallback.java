package com.rallevel.vxin.notice.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the server reply to a media upload made from EditTaskTypeNameDetailActivity and passes
 * the returned media id back to that activity.
 */
class MediaUploadCallback extends RequestCallBack<String> {
	final EditTaskTypeNameDetailActivity activity;

	MediaUploadCallback(EditTaskTypeNameDetailActivity localAddTaskTypeDetailActivity) {
		this.activity = localAddTaskTypeDetailActivity;
	}

	public void onFailure(HttpException paramAnonymousHttpException, String paramAnonymousString) {
		Log.e("logcat", "error:" + paramAnonymousHttpException.getExceptionCode() + ":" + paramAnonymousString);
		Toast.makeText(this.activity, "上传失败--error:" + paramAnonymousHttpException.getExceptionCode() + ":" + paramAnonymousString, 0).show();
	}

	/**
	 * The flag separates upload progress from reply progress. The second argument is logged over
	 * the first.
	 */
	public void onLoading(long paramAnonymousLong1, long paramAnonymousLong2, boolean paramAnonymousBoolean) {
		if (paramAnonymousBoolean) {
			Log.v("logcat", "upload: " + paramAnonymousLong2 + "/" + paramAnonymousLong1);
			return;
		}
		Log.v("logcat", "reply: " + paramAnonymousLong2 + "/" + paramAnonymousLong1);
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<String> paramAnonymousResponseInfo) {
		String str = (String) paramAnonymousResponseInfo.result;
		Log.e("result", str);
		try {
			// The reply carries a JSON string under "ret", so it is parsed twice. A missing "ret"
			// or "mediaId" throws JSONException and ends in the toast below.
			JSONObject localJSONObject1 = new JSONObject(new JSONObject(str).getString("ret"));
			// No item being edited yet: keep the media id for a new one
			if (this.activity.taskTypeModel == null) {
				this.activity.extraText = localJSONObject1.getString("mediaId");
				this.activity.createTaskType();
			} else {
				this.activity.taskTypeModel.setMediaId(localJSONObject1.getString("mediaId"));
				this.activity.updateTaskType();
			}
			Log.v("logcat", "result=" + str);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();

			Toast.makeText(this.activity.getApplicationContext(), "数据解析错误--" + str, 0).show();
		}
	}
}
