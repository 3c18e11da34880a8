/*
 * Playback callback tied to one row icon and one voice id. refresh stops that icon's animation
 * through the adapter. release starts the voice animation only while the icon's tag equals the
 * stored id, so an icon now tagged with another message's id stays still.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.rallevel.vxin.message.MessageCallback;

class VoicePlayCallback implements MessageCallback {

	private final ImageView imageView;

	private final String voiceId;

	final ConversationAdapter adapter;

	@Override
	public void refresh() {
		adapter.stopAnimation(imageView);
		Log.i("Vinice", "stop");
	}

	@Override
	public void release() {

		// Appending "" turns the tag into a string, and a null tag into "null", so the equals call
		// below never throws.
		String tag = imageView.getTag() + "";
		if (tag.equals(voiceId)) {
			Log.i("Vinice", "tag:" + tag + " id:" + voiceId);
			adapter.startVoiceAnimation(imageView);
			Log.i("Vinice", "start");
		}
	}

	VoicePlayCallback(ConversationAdapter conversationAdapter,
			ImageView imageView, String voiceId) {
		adapter = conversationAdapter;
		this.imageView = imageView;
		this.voiceId = voiceId;
	}
}
