package com.rallevel.vxin.location.card;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCardImageTask extends BackgroundTask {
	final CardDetailFragment owner;
	private final String imagePath;

	UploadCardImageTask(CardDetailFragment fragment,
			Context context, String path) {
		super(context);
		owner = fragment;
		imagePath = path;
	}

	public String upload() throws JSONException {
		File imageFile = new File(imagePath);
		JSONObject imageDetail = new JSONObject();
		imageDetail.put("X", "");
		imageDetail.put("Y", "");
		imageDetail.put("sequence", "0");
		String mediaDetail = imageDetail.toString();
		String toId = String.valueOf(owner.cardType);
		AppLogger.logVerbose("logcat", "upload=fromid:" + owner.userOfficeNumber + ";toid:" + toId
				+ ";pic_path:" + imagePath + ";mediadetail=" + mediaDetail);
		
		return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), owner.userOfficeNumber, toId,
				owner.userTypeCode, owner.token, owner.imsi, owner.imei, mediaDetail, imageFile,
				1, null);
	}

	@Override
	public void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	public Object doInBackground() throws JSONException {
		return upload();
	}

	public void handleResult(String response) {
		AppLogger.logDebugTagged("logcat", "上传图片result：" + response);
		try {
			JSONObject result = new JSONObject(response);
			String errorCode = String.valueOf(result.getString("retcode"));
			AppLogger.logVerbose("logcat", "上传图片result:" + response);
			if ("0".equals(errorCode)) {
				JSONObject mediaResponse = new JSONObject(result.getString("ret"));
				String newMediaId = mediaResponse.getString("mediaId");
				owner.bitmapUtils.display(owner.bgImageView, imagePath, owner.displayConfig);
				owner.submitCardAction(owner.mediaId);
				owner.mediaId = newMediaId;
				owner.sendPraiseBroadcast(String.valueOf(owner.cardType), true);
			}else{
				Toast.makeText(owner.getActivity(), "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException je) {
			je.printStackTrace();
			Toast.makeText(owner.getActivity(), "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}
}
