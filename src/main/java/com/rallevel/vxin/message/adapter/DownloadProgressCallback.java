/*
 * Receives media-download events from the chat library on behalf of the conversation adapter. Byte
 * progress becomes a percentage on an optional progress bar. The final result carries a refreshed
 * MessageModel whose fields are copied onto each entry in the adapter's message list that has the
 * same message id, and then the list is redrawn.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ProgressBar;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;

class DownloadProgressCallback implements ChatCallback {
	final ConversationAdapter adapter;

	/**
	 * This may be null, and progress reports are then ignored.
	 */
	private final ProgressBar progressBar;

	DownloadProgressCallback(ConversationAdapter conversationAdapter,
			ProgressBar progressBar) {
		adapter = conversationAdapter;
		this.progressBar = progressBar;
	}

	@Override
	public void Download_cb(long total, long recvedBytes) {
		if (progressBar != null) {
			// Example: 512 of 2048 bytes gives 512*100/2048 = 25. The multiply is done in long
			// before the int cast.
			int progress = (int) (recvedBytes * 100 / total);
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onResult(CallbackModel resultModel) {
		MessageModel resultMsg = (MessageModel) resultModel.getResultData();
		// Entries are matched by message id, not by reference, and every match is updated. If
		// nothing matches, the list is still redrawn.
		for (MessageModel msg : (ArrayList<MessageModel>) adapter.messages) {
			if (msg.getMessageId().equals(resultMsg.getMessageId())) {
				msg.set_id(resultMsg.get_id());
				msg.setCategory(resultMsg.getCategory());
				msg.setContent(resultMsg.getContent());
				msg.setDay(resultMsg.getDay());
				msg.setMediaContent(resultMsg.getMediaContent());
				msg.setMediaResource(resultMsg.getMediaResource());
				msg.setMessageId(resultMsg.getMessageId());
				msg.setMsgStatus(resultMsg.getMsgStatus());
				msg.setMsgType(resultMsg.getMsgType());
				msg.setPhoneNumber(resultMsg.getPhoneNumber());
				msg.setReadType(resultMsg.getReadType());
				msg.setReceipt(resultMsg.getReceipt());
				msg.setSessionId(resultMsg.getSessionId());
				msg.setTime(resultMsg.getTime());
				msg.setVoiceReadType(resultMsg.getVoiceReadType());
				msg.setWho(resultMsg.getWho());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
