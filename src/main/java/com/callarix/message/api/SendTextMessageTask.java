/*
 * Sends one text message off the UI thread and reconciles the stored row with the server reply.
 * doInBackground builds a header and a body whose content is a JSON object with the text
 * Base64-encoded. It sends this through SendMessageHandler.sendSmsByQueue to MsgManager.IP.
 * onPostExecute reads the reply's "header" object and always writes its session id to the chat
 * row. Then retCode 1 counts as success, -62 and 7 as failure, and any other code leaves the
 * message as it was without a callback.
 */
package com.callarix.message.api;

import android.os.AsyncTask;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import org.json.JSONException;
import org.json.JSONObject;

class SendTextMessageTask extends AsyncTask<Void, Void, String> {

	final MsgController msgController;
	private MessageModel model;
	private String sessionId;
	private String chatId;
	private int sessionType;
	private String receiverNum;
	private ChatCallback callback;

	public SendTextMessageTask(MsgController msgController,
			MessageModel model, String sessionId, String chatId,
			int sessionType, String receiverNum, ChatCallback callback) {
		super();
		this.msgController = msgController;
		this.model = model;
		this.sessionId = sessionId;
		this.chatId = chatId;
		this.sessionType = sessionType;
		this.receiverNum = receiverNum;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		MessageRequest request = new MessageRequest();
		RequestHeader header = new RequestHeader();
		SMSBody body = new SMSBody();
		header.setAppCode("KLLDJDK3d8");
		header.setBusType("SMS");
		// The sender code comes from the model's getWho value.
		header.setUserCode(model.getWho());
		header.setSendWay(1);
		header.setAppTimestamp(model.getTime());
		header.setSessionId(sessionId);
		header.setSessionType(sessionType + "");
		header.setCompanyCode(MsgManager.COMPANYCODE);
		header.setUserToken(MsgManager.TOKEN);
		body.setTerminal(receiverNum);
		JSONObject jsonObject = new JSONObject();
		try {
			// getBytes uses the platform default charset, and detailEncoded "1" accompanies the
			// encoded text.
			String base64Content = Base64Helper.encode(model.getContent()
					.getBytes());
			jsonObject.put("mediaId", 0);
			jsonObject.put("mediaName", "");
			jsonObject.put("mediaType", 0);
			jsonObject.put("mediaDetail", base64Content);
			jsonObject.put("detailEncoded", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		body.setContent(jsonObject.toString());
		body.setCharset("UTF-8");
		body.setCanReply(true);
		request.setHeader(header);
		request.setBody(body);
		// Overwrites the controller's shared summary string, so it describes only the latest text
		// send.
		msgController.messageRequest_t = "";
		msgController.messageRequest_t = "Who= " + model.getWho() + " Time= "
				+ model.getTime() + " sessionId= " + sessionId
				+ " sessionType= " + sessionType + " COMPANYCODE= "
				+ MsgManager.COMPANYCODE + " TOKEN= " + MsgManager.TOKEN
				+ " receiverNum= " + receiverNum + " mediaDetail= "
				+ model.getContent() + " TOKEN= " + MsgManager.TOKEN;

		// Blocking network call. A null result is treated as failure in onPostExecute.
		String result = SendMessageHandler.sendSmsByQueue(request,
				MsgManager.IP);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (result != null) {
				super.onPostExecute(result);
				JSONObject jsonBase = new JSONObject(result);
				JSONObject jsonObject = jsonBase.getJSONObject("header");
				int retCode = jsonObject.getInt("retCode");
				long appTimestamp = jsonObject.getLong("appTimestamp");
				String messageId = jsonObject.getString("messageId");
				String rsessionId = jsonObject.getString("sessionId");
				// Runs before retCode is checked, so a failure reply also overwrites the chat
				// row's session id.
				msgController.dbDao.updateSessionIdById(rsessionId, chatId
						+ "");
				// Without a local _id, no row is updated and the callback is never called for a
				// parsed reply.
				if (model.get_id() != null) {
					// Server code 1 is reported to the callback as 0.
					switch (retCode) {
					case 1:// 成功
						model.setMessageId(messageId);
						model.setTime(appTimestamp);
						model.setMsgStatus(retCode);
						// Stores status 1 with the server message id and timestamp.
						msgController.dbDao.updateMessageStatusById(chatId + "", model.get_id(), retCode, messageId,
								appTimestamp);

						CallbackModel back = new CallbackModel();
						back.setResultCode(0);
						back.setDescription("发送成功");
						back.setResultData(model);
						callback.onResult(back);
						break;
					case -62:
					case 7:
						markFailed();
						break;
					}
				}

			} else {// 失败
				// A null result marks the model and the stored row as failed.
				markFailed();
			}
		} catch (JSONException e1) {
			// On a parse error, the message is marked failed and the callback is told.
			e1.printStackTrace();
			markFailed();
		}
	}

	/** Marks the message failed, in the model and (when it has one) its stored row, and tells the callback. */
	private void markFailed() {
		model.setMsgStatus(-1);
		if (model.get_id() != null) {
			// Stores status -1 with an empty message id and a time of 0.
			msgController.dbDao.updateMessageStatusById(chatId + "", model.get_id(), -1, "", 0);
		}
		CallbackModel back = new CallbackModel();
		back.setResultCode(-1);
		back.setDescription("发送失败");
		back.setResultData(model);
		callback.onResult(back);
	}

}
