/*
 * Handles the result of a chat send. It passes the returned message and its status to
 * MessageHandler.broadcastMessage, along with the chat id, receiver number and timestamp captured
 * at construction.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

class ChatResultCallback implements ChatCallback {
	private final String 	   chatId;
	private final Context 	   context;
	private final long   	   timestamp;
	private final String 	   receiverNumber;

	ChatResultCallback(final Context context, final String chatId, final String receiverNumber, final long timestamp) {
		this.context 	   = context;
		this.chatId 	   = chatId;
		this.receiverNumber = receiverNumber;
		this.timestamp = timestamp;
	}

	@Override
	public void onResult(CallbackModel model) {
		// getResultData must be a MessageModel, or the cast throws; a null result fails when
		// getMsgStatus is called.
		MessageHandler.broadcastMessage(context, chatId, ((MessageModel) model.getResultData()), receiverNumber, timestamp, ((MessageModel) model.getResultData()).getMsgStatus());
		Log.d("Jorin", "media = " + model.getDescription());
	}

	@Override
	public void Download_cb(long totalNum, long dltotal) {
	}
}
