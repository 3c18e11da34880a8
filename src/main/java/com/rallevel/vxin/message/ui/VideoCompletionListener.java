package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

/**
 * Releases the activity's player as soon as playback reaches the end.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoActivity activity;

	VideoCompletionListener(VideoActivity videoactivity) {
		activity = videoactivity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		activity.releasePlayer();
	}
}
