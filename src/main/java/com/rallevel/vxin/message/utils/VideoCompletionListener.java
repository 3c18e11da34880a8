/*
 * When playback completes, sets the TextureVideoView state to END and notifies its listener if one
 * is set. It then resets the MediaPlayer to idle, so the player must be set up again before any
 * replay.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final TextureVideoView videoView;

	VideoCompletionListener(TextureVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		videoView.state = PlayerState.END;

		TextureVideoView.log("Video has ended.");
		if (videoView.listener != null) {
			videoView.listener.onVideoCompleted();
		}
		if (videoView.mediaPlayer != null) {
			videoView.mediaPlayer.reset();
		}
	}
}
