/*
 * Handles the reply to one log-file upload and always reports a status back through
 * LogUploader.sendResult, so the batch continues after any outcome. A network failure reports -2.
 * In a JSON reply, retcode "0" moves the file to the uploaded directory, and the retcode itself
 * becomes the status. A body that is not JSON, or that lacks retcode, reports -1.
 */
package com.rallevel.vxin.app.upload;

import android.util.Log;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends RequestCallBack<String> {
	final LogUploader uploader;
	private final MediaItem file;
	private final MediaTask result;

	UploadCallback(LogUploader uploader, MediaItem file, MediaTask result) {
		this.uploader = uploader;
		this.file = file;
		this.result = result;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
		result.setStatus("-2");
		uploader.sendResult(result);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String strResult = responseInfo.result;

		AppLogger.logDebugTagged("mxs",
				" 上传文件返回日志：result=" + strResult);

		MediaUpDetail mediaUpDetail = new MediaUpDetail();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// getString throws JSONException when the key is missing, which leads to the -1 path.
			String status = jsonObject.getString("retcode");

			if ("0".equals(status)) {
				// If retcode is "0" but "ret" is missing, this throws before the move, so the file
				// stays in place and the status becomes -1.
				String index = jsonObject.getString("ret");
				uploader.moveToUploaded(file);
			}
			result.setStatus(status);
			uploader.sendResult(result);

		} catch (JSONException e) {
			e.printStackTrace();
			result.setStatus("-1");
			uploader.sendResult(result);
		}

	}

}
