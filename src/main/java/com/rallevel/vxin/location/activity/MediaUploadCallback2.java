/*
 * Handles the reply to uploading one file of CreatePicFolderActivity's fileList and chains the
 * uploads one after another. Each success records the server's media id in uploadQueue and either
 * uploads the file at index + 1 or, after the last file, closes the screen with RESULT_OK. A
 * failed request or an unreadable reply ends the chain and hides the progress dialog.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaUploadCallback2 extends RequestCallBack {

	final CreatePicFolderActivity activity;
	private final int index;

	MediaUploadCallback2(CreatePicFolderActivity createPicFolderActivity,int index) {
		super();
		this.activity = createPicFolderActivity;
		this.index = index;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// isUploading separates progress of the request body from progress of the reply.
		if (isUploading) {
			Log.v("logcat", "upload: " + current + "/" + total);
		} else {
			Log.v("logcat", "reply: " + current + "/" + total);
		}

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		Log.e("logcat", "error:" + e.getExceptionCode() + ":" + msg);
		Toast.makeText(activity, "上传失败--error:" + e.getExceptionCode() + ":"
				+ msg, Toast.LENGTH_SHORT).show();
		activity.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo rspInfo) {
		String results = (String) rspInfo.result;

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(results);
			// "ret" is read as a string and parsed again as JSON to get the media id; a missing
			// key throws JSONException.
			String jsonData = jsonObj.getString("ret");
			JSONObject jsonObject = new JSONObject(jsonData);
			String mId = jsonObject.getString("mediaId");
			// The name is the text after the last '/': "/sdcard/a/b.jpg" gives 10 and "b.jpg",
			// while a path without '/' gives 0 and the whole path.
			int lastInx = activity.fileList.get(index).getPath().lastIndexOf("/") + 1;
			MediaUpDetail mediaUpDetail = new MediaUpDetail();
			mediaUpDetail.setmId(mId);
			mediaUpDetail.setmName(activity.fileList.get(index).getPath().substring(lastInx));
			mediaUpDetail.setmDetail(activity.fileList.get(index).getPath().substring(lastInx));
			mediaUpDetail.setmType(activity.fileList.get(index).getType());

			activity.uploadQueue.add(mediaUpDetail);
			activity.fileList.get(index).setUploaded(true);
			Log.v("logcat", "result=" + results);
			// The last index is size() - 1, so with three files the screen closes after index 2
			// succeeds.
			if (index == activity.fileList.size() - 1) {
				activity.dismissProgress();
				Toast.makeText(activity.context, "操作成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				// upload the next file in the list
				activity.uploadPicture(index + 1);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissProgress();
			// Ids collected from earlier files are discarded.
			activity.uploadQueue.clear();
			Toast.makeText(activity.getApplicationContext(), "数据解析错误--"+results,
					Toast.LENGTH_SHORT).show();
		}
	}

}
