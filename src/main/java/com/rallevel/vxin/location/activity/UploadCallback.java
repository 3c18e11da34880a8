/*
 * Handles the reply for uploading the file at one index of the activity's fileList, chaining the
 * uploads one after another. On success it reads mediaId from the JSON string in the reply's ret
 * field, records a MediaUpDetail for the file in pendingUploads and marks the file uploaded. It
 * then either starts the next upload or, after the last file, closes the progress dialog and
 * finishes the activity with RESULT_OK. A parse failure or an HTTP failure closes the progress
 * dialog and starts no further upload.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.rallevel.vxin.model.MediaItem;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;

class UploadCallback extends RequestCallBack {
	final CreateFolderActivity activity;

	private final int index;

	UploadCallback(CreateFolderActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onStart() {
	}

	/**
	 * When isUploading is true, bytes are being sent. Otherwise the reply is being received. Progress is
	 * logged as current/total.
	 */
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.v("logcat",
					"upload: " + current + "/" + total);
		} else {
			Log.v("logcat",
					"reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String) responseInfo.result;
		String ret;
		try {
			// ret is itself a JSON string, so it is parsed a second time to reach mediaId, e.g.
			// {"ret":"{\"mediaId\":\"m1\"}"} yields m1.
			ret = (new JSONObject(result))
					.getString("ret");
			String mediaId= (new JSONObject(ret)).getString("mediaId");
			MediaUpDetail mediaDetail = new MediaUpDetail();
			mediaDetail.setmId(mediaId);
			mediaDetail.setmDetail(((MediaItem) activity.fileList.get(index))
					.getDetail());
			mediaDetail.setmType(((MediaItem) activity.fileList.get(index))
					.getType());
			// The name is the part of the path after the last slash; with no slash lastIndexOf
			// gives -1, the start becomes 0 and the whole path is used.
			int lastSlashIndex = (((MediaItem) activity.fileList.get(index))
					.getPath()).lastIndexOf("/") + 1;
			mediaDetail
					.setmName(((MediaItem) activity.fileList
							.get(index)).getPath().substring(
                            lastSlashIndex));
			activity.pendingUploads.add(mediaDetail);
			((MediaItem) activity.fileList.get(index)).setUploaded(true);
			Log.v("logcat", "result=" + result);
			// finish after the last file, otherwise upload the next one
			if (index == -1 + activity.fileList.size()) {
				activity.dismissProgress();
				Toast.makeText(activity.context, "操作成功",
                        Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
                activity.uploadImage(index + 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissProgress();
			// Clearing pendingUploads drops the details gathered from earlier files in this chain.
			activity.pendingUploads.clear();
			Context context = activity.getApplicationContext();
			result  = "数据解析错误--" + result;
			Toast.makeText(context, result, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
		Toast.makeText(
				activity,
				"上传失败--error:" + error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
		activity.dismissProgress();
	}
}
