/*
 * Reads the sound and vibrate status for the session id fixed at construction and posts both as a
 * what-2 message to fragment.uiHandler, with sound in arg1 and vibrate in arg2. Both map keys must
 * be present, because unboxing a missing value throws NullPointerException.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import java.util.HashMap;

class SessionSoundStatusRunnable implements Runnable {
	@Override
	public void run() {
		HashMap soundStatus = fragment.msgController.getSoundAndVibrateStatus(sessionId);
		int sound = (Integer) soundStatus.get("soundStatus");
		int vibrate = (Integer) soundStatus.get("vibrateStatus");
		Message message = new Message();
		message.what = 2;
		message.arg1 = sound;
		message.arg2 = vibrate;
		fragment.uiHandler.sendMessage(message);
	}

	final GroupSettingFragment fragment;

	private final String sessionId;

	SessionSoundStatusRunnable(GroupSettingFragment groupSettingFragment,
			String sessionId) {
		fragment = groupSettingFragment;
		this.sessionId = sessionId;
	}
}
