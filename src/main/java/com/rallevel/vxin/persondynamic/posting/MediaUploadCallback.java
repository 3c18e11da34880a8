/*
 * Turns the HTTP reply to one media upload into a status on the owning task's MediaTask and
 * reports it through sendResult. Each outcome sets a status and calls sendResult exactly once: a
 * transport failure, a non-zero retcode or unparsable JSON, or success. Progress callbacks only
 * log.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.util.Log;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaUploadCallback extends RequestCallBack {
	final MediaUploadTask task;
	MediaUploadCallback(MediaUploadTask task){
		 this.task = task;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("logcat","error:"+error.getExceptionCode()+":"+msg);
		// "-2" is the same code the task sends when no network is available.
		task.taskData.setStatus("-2");
		task.sendResult(task.taskData);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.v("logcat", "upload: " + current + "/"+ total);
		} else {
			Log.v("logcat", "reply: " + current + "/"+ total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String)responseInfo.result;
		AppLogger.logDebugTagged("mxs", " 上传文件返回日志：result=" + result);
		MediaUpDetail mediaItem = new MediaUpDetail();
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			String retcode = jsonObj.getString("retcode");
			if("0".equals(retcode))
			{
				// The ret value is read as text and parsed again, so the media id sits one JSON
				// level below retcode.
				String ret = jsonObj.getString("ret");
				jsonObj = new JSONObject(ret);
				String mediaId = jsonObj.getString("mediaId");
				mediaItem.setmId(mediaId);
				mediaItem.setmDetail(task.attachment.getDetail());
				mediaItem.setmType(task.attachment.getType());
				// The name is the part of the path after its last slash: "/sdcard/a/b.jpg" has its
				// last slash at 9, so start is 10 and the name is "b.jpg"; a path with no slash
				// gives start 0 and the whole path.
				int start = task.attachment.getPath().lastIndexOf("/") + 1;
				mediaItem.setmName(task.attachment.getPath().substring(start));
				Log.v("logcat","result="+result);
				// The attachment object itself receives the media id, so the caller sees it both
				// on the attachment and through getMediaFile.
				task.attachment.setMediaId(mediaId);
				task.taskData.setStatus("0");
				task.taskData.setMediaDetail(mediaItem);
				task.taskData.setMediaFile(task.attachment);
				task.sendResult(task.taskData);
			}
			else
			{
				task.taskData.setStatus("-1");
				task.sendResult(task.taskData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			task.taskData.setStatus("-1");
			task.sendResult(task.taskData);
		}
	}

}
