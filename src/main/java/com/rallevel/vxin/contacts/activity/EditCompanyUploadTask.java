/*
 * Uploads a picture file for slot 4 of the company card and, when the server accepts it, fills
 * that slot with the returned media ID. postResult sends the file to companyCode with a JSON
 * detail holding the activity's longitude, latitude and sequence "4". handleUploadResult reads
 * retcode and the nested ret object. A cover picture ("y") then goes on to uploadPicAt(4); any
 * other value continues with uploadFirstPending.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class EditCompanyUploadTask extends BackgroundTask {
	private final String picPath;
	private final String isCover;
	final EditCompanyActivity activity;

	EditCompanyUploadTask(EditCompanyActivity activity, Context context,
			String picPath, String isCover) {
		super(context);
		this.activity = activity;
		this.picPath = picPath;
		this.isCover = isCover;
	}

	public String postResult() throws JSONException {
		File file = new File(this.picPath);
		JSONObject detail = new JSONObject();
		detail.put("X", this.activity.longitude);
		detail.put("Y", this.activity.latitude);
		detail.put("sequence", "4");
		String mediaDetail = detail.toString();
		String toId = this.activity.companyCode;
		Log.v("logcat", "upload=fromid:" + this.activity.officeNumber
				+ ";toid:" + toId + ";pic_path:" + this.picPath
				+ ";mediadetail=" + mediaDetail);
		return PersonCenterHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				this.activity.officeNumber, toId, "2",
				this.activity.token, this.activity.imsi, this.activity.imei,
				mediaDetail, file, 1, null);
	}

	@Override
	public void onSuccess(Object result) {
		handleUploadResult((String) result);
	}

	public void handleUploadResult(String response) {
		System.out.println("json=" + response);
		try {
			JSONObject json = new JSONObject(response);
			// A reply that is not JSON, or that lacks retcode, ret or mediaId, throws
			// JSONException. The catch then shows the same failure toast as a non-zero code.
			String errorCode = new String(json.getString("retcode"));
			if ("0".equals(errorCode)) {
				// getString returns ret as text whether it is a nested object or a string, and
				// that text is parsed a second time to reach mediaId.
				JSONObject resultJson = new JSONObject(json.getString("ret"));
				String mediaId = resultJson.getString("mediaId");
				this.activity.picList.get(4).setName(this.isCover);
				// The display URL is portalUrl with the media ID appended, so a mediaId of 42
				// gives portalUrl + "42". The path keeps the bare ID, and order is set to 2.
				this.activity.picList.get(4).setUrl(this.activity.portalUrl
						+ mediaId);
				this.activity.picList.get(4).setPath(mediaId);
				this.activity.picList.get(4).setOrder(2);
				if ("y".equals(this.isCover)) {
					this.activity.uploadPicAt(4);
				} else {
					this.activity.uploadFirstPending();
				}
			} else {
				Toast.makeText(this.activity.getBaseContext(), "上传图片失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this.activity.getBaseContext(), "上传图片失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() throws JSONException {
		return postResult();
	}
}
