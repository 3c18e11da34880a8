/*
 * Copies the player's reported video dimensions into the TextureVideoView, then has it recompute
 * its texture size from them.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final TextureVideoView videoView;

	VideoSizeListener(TextureVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoView.videoWidth  = width;
		videoView.videoHeight = height;
		videoView.updateTextureSize();
	}
}
