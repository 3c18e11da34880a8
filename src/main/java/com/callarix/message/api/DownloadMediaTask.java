package com.callarix.message.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callarix.im.sdk.http.handler.MediaDownload;
import com.callarix.im.sdk.http.handler.TransferCallBack;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.utils.DBConstants;

import org.json.JSONObject;

/**
 * Downloads the media of one received message into the folder of its category, stores the path
 * as the row's media resource and hands back the model (status -1 when the download failed).
 */
class DownloadMediaTask extends AsyncTask<Void, Long, String> {

	final MsgController msgController;
	private final MessageModel model;
	private final String chatId;
	private final ChatCallback callback;

	DownloadMediaTask(MsgController msgController, MessageModel model,
			String chatId, ChatCallback callback) {
		this.msgController = msgController;
		this.model = model;
		this.chatId = chatId;
		this.callback = callback;
	}

	private String folder() {
		switch (model.getCategory()) {
		case 1:
		case 6:
			return DBConstants.PicPath;
		case 3:
			return DBConstants.VoicePath;
		case 4:
			return DBConstants.VideoPath;
		default:
			return DBConstants.APPDOWNLOADFILEPATH;
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		MediaDownload download = new MediaDownload(MsgManager.DOWNLOADURL,
				model.getMediaContent(), model.getMessageId(), MsgManager.TOKEN,
				folder(), MsgManager.IMSI, MsgManager.IMEI, 1, MsgManager.LOGINUSERID);
		download.setCallBack(new TransferCallBack() {
			@Override
			public void callBack(long total, long current) {
				publishProgress(total, current);
			}
		});
		return download.downloadMedia();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (callback != null && values[0] > 0) {
			callback.Download_cb(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		CallbackModel back = new CallbackModel();
		try {
			JSONObject json = new JSONObject(result);
			if ("-200".equals(json.optString("retcode"))) {
				String path = json.getString("filePath") + json.getString("fileName");
				model.setMediaResource(path);
				msgController.dbDao.updateMediaResourceByMessageId(path,
						model.getMessageId());
				back.setResultCode(0);
				back.setDescription("下载成功");
			} else {
				back.setResultCode(-1);
				back.setDescription(json.optString("ret"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			back.setResultCode(-1);
			back.setDescription("下载失败");
		}
		if (back.getResultCode() != 0 && TextUtils.isEmpty(model.getMediaResource())) {
			model.setMsgStatus(-1);
		}
		back.setResultData(model);
		if (callback != null) {
			callback.onResult(back);
		}
	}
}
