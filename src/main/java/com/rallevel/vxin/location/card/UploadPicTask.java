/*
 * Uploads a picked picture as the card cover and swaps it in. doInBackground builds a JSON detail
 * with empty X and Y and sequence "0", then sends the file with the host's ids and token and
 * returns the reply. onPostExecute reads the reply as JSON. On retcode 0, the host is flagged for
 * refresh, the local file is shown as the cover, the previous cover is deleted and the new mediaId
 * is stored. Any other code, or an unparsable reply, shows a failure toast.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPicTask extends BackgroundTask {
	final AssetCardDetailFragment host;
	private final String picPath;

	UploadPicTask(AssetCardDetailFragment host, Context context, String picPath) {
		super(context);
		this.host = host;
		this.picPath = picPath;
	}

	public String uploadPic() throws JSONException {
		File file = new File(picPath);
		JSONObject detailJson = new JSONObject();
		detailJson.put("X", "");
		detailJson.put("Y", "");
		detailJson.put("sequence", "0");
		String detail = detailJson.toString();
		// postId is sent as text in the toid field, so 42 is sent as "42".
		String toId = String.valueOf(host.postId);
		AppLogger.logVerbose("logcat", (new StringBuilder()).append("upload=fromid:").append(host.fromId).append(";toid:").append(toId).append(";pic_path:").append(picPath).append(";mediadetail=").append(detail).toString());
		return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), host.fromId, toId, host.downloadType, host.token, host.imsi, host.imei, detail, file, 1, null);
	}

	@Override
	public void onPostExecute(Object obj) {
		handleUploadResult((String) obj);
	}

	public void handleUploadResult(String result) {
		AppLogger.logDebugTagged("logcat", (new StringBuilder()).append("\u4E0A\u4F20\u56FE\u7247result\uFF1A").append(result).toString());
		try {
			JSONObject json = new JSONObject(result);
			String retCode = (new StringBuilder()).append(json.getString("retcode")).toString();
			AppLogger.logVerbose("logcat", (new StringBuilder()).append("\u4E0A\u4F20\u56FE\u7247result:").append(result).toString());
			if("0".equals(retCode)) {
				// The ret field is read as a string and parsed again, so it must hold a JSON
				// object or JSON text.
				JSONObject ret = new JSONObject(json.getString("ret"));
				String newMediaId = ret.getString("mediaId");
				host.hasLocation = true;
				host.activity.setNeedRefresh(host.hasLocation);
				host.bitmapUtils.display(host.bgImage, picPath, host.bitmapConfig);
				// The previous cover is removed before the new media id is stored
				host.deletePic(host.mediaId);
				// The new id is stored only after deletePic has been given the old one, so the new
				// cover's id is not the one deleted.
				host.mediaId = newMediaId;
			} else {
				Toast.makeText(host.getActivity(), "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(host.getActivity(), "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() throws JSONException {
		return uploadPic();
	}
}
