/*
 * Releases VideoActivity's player as soon as playback reaches the end.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoActivity activity;

	VideoCompletionListener(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.releasePlayer();
	}
}
