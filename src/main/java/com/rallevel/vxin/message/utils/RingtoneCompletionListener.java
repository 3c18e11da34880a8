/*
 * When a ringtone player finishes, sets the shared MessageHandler.canPlayRingtone flag back to
 * true.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;
import android.util.Log;

class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		MessageHandler.canPlayRingtone = true;
		Log.e("player", "player_onCompletion");
	}
}
