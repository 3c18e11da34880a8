/*
 * When the player finishes preparing, it only sets the activity's playWhenReady flag; it does not
 * start playback itself.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayActivity activity;

	VideoPreparedListener(VideoPlayActivity videoPlayActivity) {
		activity = videoPlayActivity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.playWhenReady = true;
	}
}
