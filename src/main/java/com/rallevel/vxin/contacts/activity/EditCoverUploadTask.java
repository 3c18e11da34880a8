/*
 * Uploads a picture for the slot being edited on the cover screen and records the outcome in that
 * slot. The target slot is the activity's currentIndex, which must still point at it when the
 * reply arrives. handleUploadResult sets currentIndex to -1 afterwards on every path. The sequence
 * in the media detail comes from selectedIndex, and the upload type comes from the activity's
 * pendingCode.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class EditCoverUploadTask extends BackgroundTask {
	final EditCoverActivity activity;
	private final String picPath;

	EditCoverUploadTask(EditCoverActivity activity, Context context,
			String picPath) {
		super(context);
		this.activity = activity;
		this.picPath = picPath;
	}

	public String uploadPic() throws JSONException {
		File file = new File(this.picPath);
		JSONObject detail = new JSONObject();
		detail.put("X", this.activity.longitude);
		detail.put("Y", this.activity.latitude);
		detail.put("sequence", this.activity.selectedIndex + "");
		String mediaDetail = detail.toString();
		return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				this.activity.officeNumber, this.activity.toId,
				this.activity.pendingCode, this.activity.token,
				this.activity.imsi, this.activity.imei, mediaDetail, file, 1, null);
	}

	@Override
	public void onSuccess(Object result) {
		handleUploadResult((String) result);
	}

	public void handleUploadResult(String response) {
		Log.d("logcat", "上传名片图片result：" + response);
		try {
			JSONObject json = new JSONObject(response);
			String errorCode = new String(json.getString("retcode"));
			Log.v("logcat", "上传图片result:" + response);
			// On retcode "0" the slot gets the returned media ID as its path, portalUrl plus that
			// ID as its URL, and the name "n". isNeedRefresh is then set.
			if ("0".equals(errorCode)) {
				JSONObject resultJson = new JSONObject(json.getString("ret"));
				String mediaId = resultJson.getString("mediaId");
				this.activity.picList.get(this.activity.currentIndex).setName(
						"n");
				this.activity.picList.get(this.activity.currentIndex).setUrl(
						this.activity.portalUrl + mediaId);
				this.activity.picList.get(this.activity.currentIndex).setPath(
						mediaId);
				// Slot 4 of a company card gets order 2, the same value EditCompanyUploadTask uses
				// for that slot. Every other upload gets order 1.
				if ((this.activity.isCompany)
						&& (this.activity.selectedIndex == 4)) {
					this.activity.picList.get(this.activity.currentIndex)
							.setOrder(2);
				} else {
					this.activity.picList.get(this.activity.currentIndex)
							.setOrder(1);
				}
				this.activity.isNeedRefresh = true;
			} else {
				uploadFailed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			uploadFailed();
		}
		// This runs after both outcomes. uploadFailed has already used the index, so resetting it
		// here is safe for that path.
		this.activity.currentIndex = -1;
	}

	/** Tells the user and empties the slot being uploaded. */
	private void uploadFailed() {
		Toast.makeText(this.activity.getBaseContext(), "上传图片失败",
				Toast.LENGTH_SHORT).show();
		this.activity.picList.get(this.activity.currentIndex).setUrl("");
		this.activity.picList.get(this.activity.currentIndex)
				.setPath("");
		this.activity.picList.get(this.activity.currentIndex)
				.setName("n");
		this.activity.picList.get(this.activity.currentIndex)
				.setOrder(0);
		// On this path the adapter is notified right away, so the emptied slot is redrawn.
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public Object doInBackground() throws JSONException {
		return uploadPic();
	}
}
