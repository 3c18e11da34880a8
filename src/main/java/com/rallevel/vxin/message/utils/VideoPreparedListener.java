/*
 * When preparing finishes, flags the TextureVideoView as prepared. It starts playback only if play
 * was already requested and autoPlay is on, then notifies the listener.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final TextureVideoView videoView;

	VideoPreparedListener(TextureVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.prepared = true;

		if (videoView.playRequested && videoView.autoPlay) {
			TextureVideoView.log("Player is prepared and play() was called.");
			videoView.play();
		}
		if (videoView.listener != null) {
			videoView.listener.onVideoPrepared();
		}
	}
}
