/*
 * Uploads AddVoiceTaskActivity's attachments one at a time. Each success records a MediaUpDetail
 * for the current position, then either starts the next upload or, after the last one, closes the
 * progress and continues according to taskType. A failure or an unparsable reply clears
 * uploadedAttachments and closes the progress, which ends the chain.
 */
package com.rallevel.vxin.notice.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.model.MediaItem;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceUploadCallback extends RequestCallBack {
	final AddVoiceTaskActivity activity;
	private final int position;

	VoiceUploadCallback(AddVoiceTaskActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String) responseInfo.result;
		// An empty or null reply shows a toast and stops the chain at this point.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(activity, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String ret = jsonObject.getString("ret");
				JSONObject retJson = new JSONObject(ret);
				String mediaId = retJson.getString("mediaId");
				MediaUpDetail mud = new MediaUpDetail();
				mud.setmId(mediaId);
				mud.setmDetail(((MediaItem) activity.attachments.get(position)).getDetail());
				mud.setmType(((MediaItem) activity.attachments.get(position)).getType());
				// The stored name is the part of the path after its last slash. A path without a
				// slash gives lastIndexOf -1, so substring(0) keeps the whole path.
				int subIndex = ((MediaItem) activity.attachments.get(position)).getPath().lastIndexOf("/");
				mud.setmName(((MediaItem) activity.attachments.get(position)).getPath()
						.substring(subIndex + 1));
				activity.uploadedAttachments.add(mud);
				Log.v("logcat", "result=" + result);

				// For three attachments, positions 0 and 1 start uploads 1 and 2, and position 2
				// ends the chain.
				if (position == (activity.attachments.size() - 1)) {
					activity.dismissProgress();

					// taskType 1 submits, and taskType 2 calls onUploadComplete; any other value
					// only closes the progress.
					if (activity.taskType == 1) {
						activity.submitWithoutAttachments();
					} else if (activity.taskType == 2) {
						activity.onUploadComplete();
					}
				} else {
					activity.uploadAttachment(
							position + 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.uploadedAttachments.clear();

				activity.dismissProgress();
				Toast.makeText(activity.getApplicationContext(),
						"数据解析错误--" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgress();
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
		Toast.makeText(
				activity,
				"上传失败--error:" + error.getExceptionCode() + ":" + msg,
				Toast.LENGTH_SHORT).show();

		activity.uploadedAttachments.clear();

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
	public void onStart() {
	}

}
