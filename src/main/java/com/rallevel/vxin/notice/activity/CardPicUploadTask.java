/*
 * Uploads a local picture into the selected slot of the card picture grid. doInBackground builds a
 * small JSON media description, sends the file and returns the server's JSON reply. onSuccess
 * checks the retcode and either only shows the new image in the header view or records the
 * returned media id on the selected slot. A failed or unparseable reply resets the slot to the
 * default picture.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class CardPicUploadTask extends BackgroundTask {

	final EditTaskTypeDetailActivity activity;
	private final String picPath;

	CardPicUploadTask(EditTaskTypeDetailActivity ettaskdetailactivity,
			Context context, String picPath) {
		super(context);
		this.activity = ettaskdetailactivity;
		this.picPath = picPath;
	}

	@Override
	public Object doInBackground() throws JSONException {
		return this.buildUploadRequest();
	}

	public String buildUploadRequest() throws JSONException {
		String result = null;
		File file = new File(picPath);
		JSONObject mediaDetail = new JSONObject();
		mediaDetail.put("X", "");
		mediaDetail.put("Y", "");
		// X and Y are sent empty, and sequence is the selected grid index as text; for example,
		// index 3 gives sequence "3".
		mediaDetail.put("sequence", "" + activity.selectedIndex);
		String mediaDetailStr = mediaDetail.toString();
		// The activity's picPath is overwritten with the task type and sent as the upload target,
		// which the log calls toid.
		activity.picPath = String.valueOf(activity.taskType);
		Log.v("logcat", "upload=fromid:" + activity.userId + ";toid:"
				+ activity.picPath + ";pic_path:" + picPath + ";mediadetail="
				+ mediaDetailStr);
		result = PersonPostsHandle.uploadCardIp(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId,
				activity.picPath, activity.mediaType, activity.token,
				activity.imsi, activity.imei, mediaDetailStr, file, 1, null);
		return result;
	}

	@Override
	public void onSuccess(Object response) {
		handleUploadResult((String) response);
	}

	public void handleUploadResult(String response) {

		String retCode = null;
		Log.d("logcat", "上传名片图片result：" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			retCode = jsonObject.getString("retcode") + "";
			Log.v("logcat", "上传图片result:" + response);
			if ("0".equals(retCode)) {
				// When isPicUpdatePending is set, only the header image and imagePath change, and
				// picList is left untouched.
				if (activity.isPicUpdatePending) {
					activity.bitmapUtils.display(activity.headImage,
							picPath, activity.displayConfig);
					activity.imagePath = picPath;
					// 只更新图片，不处理数据
				} else {
					// The ret field holds a nested JSON object as text, so it is parsed a second
					// time to get mediaId.
					String ret = jsonObject.getString("ret");
					JSONObject subJsonObject = new JSONObject(ret);
					String mediaId = subJsonObject.getString("mediaId");
					activity.picList.get(activity.selectedIndex)
							.setName("n");
					// The slot URL is downloadUrlBase followed by the media id; with base "B" and
					// id "42" it becomes "B42", and a null base produces a leading "null".
					activity.picList
							.get(activity.selectedIndex)
							.setUrl(
									new StringBuilder(String
											.valueOf(activity.downloadUrlBase))
											.append(mediaId).toString());
					activity.picList.get(activity.selectedIndex)
							.setPath(mediaId);
					activity.picList.get(activity.selectedIndex)
							.setOrder(1);

				}
			} else {
				uploadFailed();
			}

		} catch (JSONException e) {
			// A malformed response is treated like a failed upload.
			e.printStackTrace();
			uploadFailed();
		}

	}

	/** The slot falls back to the default picture with an empty path. */
	private void uploadFailed() {
		Toast.makeText(activity.getBaseContext(), "上传图片失败",
				Toast.LENGTH_SHORT).show();
		activity.picList
				.get(activity.selectedIndex)
				.setUrl(
						"assets/img/business_card_pic_default.png");
		activity.picList.get(activity.selectedIndex).setPath(
				"");
	}

}
