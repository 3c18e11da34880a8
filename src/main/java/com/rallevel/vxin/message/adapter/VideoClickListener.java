/*
 * On click, stops the row's inline videoView and then opens VideoPlayActivity from the adapter's
 * activity, passing the message's media path as the "filePath" extra. The inline preview is
 * stopped before the full player starts.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;
	private final MessageViewHolder holder;
	private final MessageModel message;

	VideoClickListener(ConversationAdapter conversationAdapter,
			MessageViewHolder messageViewHolder, MessageModel messageModel) {
		adapter = conversationAdapter;
		holder = messageViewHolder;
		message = messageModel;
	}

	public void onClick(View view) {
		holder.videoView.stop();
		Intent intent = new Intent(adapter.activity,
				VideoPlayActivity.class);
		intent.putExtra("filePath", message.getMediaResource());
		adapter.activity.startActivity(intent);
	}
}
