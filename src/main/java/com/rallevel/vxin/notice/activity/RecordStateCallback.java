/*
 * Playback callback for AddVoiceTaskActivity. release starts the voice animation for filePath on
 * voiceIcon, refresh resets the icon, and each logs the event.
 */
package com.rallevel.vxin.notice.activity;

import android.util.Log;

import com.rallevel.vxin.message.MessageCallback;

class RecordStateCallback implements MessageCallback {
	final AddVoiceTaskActivity activity;
	private final String filePath;

	RecordStateCallback(AddVoiceTaskActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void refresh() {
		activity.resetVoiceIcon(activity.voiceIcon);
		Log.i("Vinice", "stop");
		
	}

	@Override
	public void release() {
		activity.playVoiceAnimation(filePath, activity.voiceIcon);
		Log.i("Vinice", "start");
	}
}
