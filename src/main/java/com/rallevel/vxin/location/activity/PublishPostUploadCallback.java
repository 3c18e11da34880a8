/*
 * Receives the reply for one attachment upload, identified by its index in uploadList, and chains
 * the uploads one after another. Each success records a MediaUpDetail in uploadedDetails and
 * starts the next index. After the last one, it sends the comment or the reply according to
 * finishType. A parse error or HTTP failure closes the progress indicator, empties uploadedDetails
 * and shows a toast.
 */
package com.rallevel.vxin.location.activity;

import android.util.Log;
import android.widget.Toast;

import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PublishPostUploadCallback extends RequestCallBack {
	final publishPostDynamicActivity activity;
	private final int index;
	 PublishPostUploadCallback(publishPostDynamicActivity activity, int index) {
		this.activity = activity;
		this.index = index;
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

		String result = (String) (responseInfo.result);
		Log.e("result", result);
		try {
			// The "ret" field holds a JSON string of its own, so it is parsed a second time to
			// read "mediaId".
			String ret = new JSONObject(result).getString("ret");

			String mediaID = new JSONObject(ret).getString("mediaId");

			MediaUpDetail mediaUpDetail = new MediaUpDetail();
			mediaUpDetail.setmId(mediaID);
			mediaUpDetail.setmDetail(activity.uploadList.get(index).getDetail());
			mediaUpDetail.setmType(activity.uploadList.get(index).getType());

			int idx = (activity.uploadList.get(index).getPath()).lastIndexOf("/");

			// The name is the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg". A
			// path without a slash gives -1 here and keeps the whole path.
			String name = activity.uploadList.get(index).getPath().substring(idx + 1);
			mediaUpDetail.setmName(name);
			activity.uploadedDetails.add(mediaUpDetail);
			Log.v("logcat", "result=" + result);

			// When finishType is neither 1 nor 2, the last upload only closes the progress
			// indicator.
			if (index == activity.uploadList.size() - 1) {
				activity.dismissProgress();
				if(activity.finishType==1)
					activity.uploadComment();
				else if(activity.finishType==2)
					activity.uploadReply();
				
			} else {
				activity.uploadAttachment(index + 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.uploadedDetails.clear();
			activity.dismissProgress();
			Toast.makeText(activity.getApplicationContext(),
					"数据解析错误--" + result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissProgress();
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);

		Toast.makeText(activity,
				"上传失败--error:" + error.getExceptionCode() + ":" + msg,

				Toast.LENGTH_SHORT).show();
		activity.uploadedDetails.clear();
	}

}
