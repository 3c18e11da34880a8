/*
 * Works like SessionSoundStatusRunnable, except that the session id is read from
 * fragment.sessionId when run() executes rather than fixed at construction.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import java.util.HashMap;

class SoundStatusRunnable implements Runnable {
	final GroupSettingFragment fragment;

	SoundStatusRunnable(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}

	@Override
	public void run() {
		// The statuses are posted unchanged; MessageHandler maps 0 to the on switch and 1 to off.
		HashMap soundStatus = fragment.msgController.getSoundAndVibrateStatus(fragment.sessionId);
		int sound = (Integer) soundStatus.get("soundStatus");
		int vibrate = (Integer) soundStatus.get("vibrateStatus");
		Message message = new Message();
		message.what = 2;
		message.arg1 = sound;
		message.arg2 = vibrate;
		fragment.uiHandler.sendMessage(message);
	}
}
