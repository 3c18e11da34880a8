/*
 * Uploads one media message off the UI thread and then reconciles the stored row with the server
 * reply. doInBackground picks the recipient, prepares the file (images are compressed), registers
 * upload listeners and blocks on uploadMedia. The response string then goes to onPostExecute,
 * which parses it on the UI thread. One send can call the callback several times: code 2 on start,
 * 0 for progress, the error code on an upload failure, then a final 0 or -1.
 */
package com.callarix.message.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.im.sdk.http.handler.MediaUploadStorage;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.utils.BitmapHelp;
import com.callarix.message.utils.PicUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class SendMediaMessageTask extends AsyncTask<Void, Void, String> {

	private MessageModel model;
	private int sessionType;
	private String receiverNum, sessionId, chatId;
	ChatCallback callback;
	/**
	 * The path actually uploaded. It is written back to the row on both success and failure.
	 */
	String newpath = "";
	final MsgController msgController;

	public SendMediaMessageTask(MsgController msgController,
			MessageModel model, String sessionId, String chatId,
			int sessionType, String receiverNum, ChatCallback callback) {
		super();
		this.msgController = msgController;
		this.model = model;
		this.sessionType = sessionType;
		this.receiverNum = receiverNum;
		this.sessionId = sessionId;
		this.chatId = chatId;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String token = MsgManager.TOKEN;

		String uploadPath = MsgManager.UPLOADURL;

		String loginUserId = MsgManager.LOGINUSERID;
		String filePath = model.getMediaResource();
		// Stays empty for session types other than 0 and 1.
		String toId = "";
		if (sessionType == 0) {// 单人
			toId = receiverNum;
		} else if (sessionType == 1) {// 群聊
			toId = sessionId;
		}
		int mediaType = 0;
		// Categories other than 1, 3, 4, 5 and 6 leave mediaType at 0 and newpath at its empty
		// initial value.
		switch (model.getCategory()) {
		case 1:// 图片
			// 判断有无压缩
			mediaType = 1;
			// The static counter changes on each image, so each PicUtils call gets a different
			// number.
			MsgController.random++;
			PicUtils picUtils = new PicUtils(filePath, MsgController.random);
			newpath = picUtils.getSmallBitmap();

			break;
		case 3:// 语音
			mediaType = 3;
			newpath = filePath;
			break;
		case 4:// 视频
			mediaType = 4;
			newpath = filePath;
			break;
		case 6:// 地图
			mediaType = 6;
			// Passes the part of the content before the first "_" (the whole content if there is
			// none) to writeExif.
			BitmapHelp.writeExif(filePath, model.getContent().split("_")[0]);
			newpath = filePath;

			break;
		case 5:
			mediaType = 5;
			newpath = filePath;
			break;
		}
		// Falls back to the original file when compression returns null.
		if (newpath == null) {
			newpath = filePath;
		}
		// The model is updated before the upload, so the final result carries the uploaded path.
		model.setMediaResource(newpath);
		File file = new File(newpath);
		MediaUploadStorage uploadStorage = new MediaUploadStorage(uploadPath,
				file, mediaType, loginUserId, toId, sessionType + "", token,
				MsgManager.IMSI, MsgManager.IMEI, model.getContent());
		// Listener callbacks send a MessageModel holding only the _id, so the receiver can match
		// it to the message in progress.
		uploadStorage.setCallBack(new DownCallBack() {

			@Override
			public void onStart(long arg0, long arg1) {
				CallbackModel back = new CallbackModel();
				back.setResultCode(2);
				back.setDescription("开始上传");
				MessageModel idModel = new MessageModel();
				idModel.set_id(model.get_id());
				back.setResultData(idModel);
				callback.onResult(back);
			}

			@Override
			public void onProgress(int arg0, int arg1, int arg2) {
				// Progress is suppressed for the TYPE_VCD and TYPE_VCA categories, while failures
				// below are suppressed only for TYPE_VCD.
				if (model.getCategory() != MessageConfig.TYPE_VCD
						&& model.getCategory() != MessageConfig.TYPE_VCA) {
					CallbackModel back = new CallbackModel();
					back.setResultCode(0);
					back.setDescription("正在上传");
					MessageModel idModel = new MessageModel();
					idModel.set_id(model.get_id());
					// Example: 50 of 200 gives 25. With arg1 at 0 the result equals arg0. With 300
					// of 300 it gives 30000/300 = 100.
					idModel.setUploadProgress(arg0
							* 100
							/ (arg1 == 0 ? 100
									: (arg1 >= arg0 ? arg1 : arg0 + 100)));
					back.setResultData(idModel);
					callback.onResult(back);
				}

			}

			@Override
			public void onFailure(int errorCode) {
				if (model.getCategory() != MessageConfig.TYPE_VCD) {
					CallbackModel back = new CallbackModel();
					back.setResultCode(errorCode);
					back.setDescription("上传失败");
					MessageModel idModel = new MessageModel();
					idModel.set_id(model.get_id());
					back.setResultData(idModel);
					callback.onResult(back);
				}

			}

			@Override
			public void onConfirm() {

			}

		});
		Log.d("Halvard", "test to id :" + toId);
		// Blocks the background thread until the upload ends. The returned string becomes
		// onPostExecute's argument.
		String result = uploadStorage.uploadMedia();

		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("Halvard", "上传回调结果..result.." + result);
		try {
			// Expects {"retcode": int, "ret": string}. When retcode is 0, ret is itself JSON
			// holding createdAt, messageId, mediaId and sessionId.
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObj = new JSONObject(result);
				int returnCode = jsonObj.getInt("retcode");
				String returnResult = jsonObj.getString("ret");
				if (returnCode == 0) {
					JSONObject resultObj = new JSONObject(returnResult);
					long createTime = resultObj.getLong("createdAt");
					String messageId = resultObj.getString("messageId");
					String mediaId = resultObj.getString("mediaId");
					String sessionIdFromServer = resultObj
							.getString("sessionId");
					model.setTime(createTime);
					model.setMediaContent(mediaId);
					model.setMessageId(messageId);
					model.setMsgStatus(1);
					// A server session id is adopted only when the caller passed none. Both the
					// chat row and this task's field then take it.
					if (TextUtils.isEmpty(sessionId)) {// 更新 sessionid
						int updatedRows = msgController.dbDao.updateSessionIdById(
								sessionIdFromServer, chatId + "");
						sessionId = sessionIdFromServer;
						Log.i("Halvard", "sessionId:"
								+ sessionIdFromServer + " id:" + updatedRows);
					}
					// Stores the server message id, time and media id with status 1 on the row
					// found by the local _id.
					msgController.dbDao.updateMediaResourceByMessageId(
							messageId, model.getCategory(), newpath,
							createTime, mediaId, 1, model.get_id() + "");

					CallbackModel back = new CallbackModel();
					back.setResultCode(0);
					back.setDescription("成功");
					back.setResultData(model);
					callback.onResult(back);

				} else {
					// A nonzero retcode makes the ret text the failure description.
					markFailed(returnResult);
				}
			} else {
				markFailed("返回为空");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing key also throws JSONException, so it ends here as a failure.
			markFailed("上传失败");
		}
	}

	/** Marks the message failed, in the model and its stored row, and tells the callback why. */
	private void markFailed(String description) {
		model.setMsgStatus(-1);
		// Blanks the message and media ids, keeps the model's time and stores status -1.
		msgController.dbDao.updateMediaResourceByMessageId("",
				model.getCategory(), newpath, model.getTime(), "",
				-1, model.get_id() + "");
		CallbackModel back = new CallbackModel();
		back.setResultCode(-1);
		back.setDescription(description);
		back.setResultData(model);
		callback.onResult(back);
	}
}
