/*
 * Close-button handler that releases the player before finishing VideoPlayActivity, so playback
 * stops along with the screen.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class VideoPlayCloseListener implements View.OnClickListener {
	final VideoPlayActivity activity;

	VideoPlayCloseListener(VideoPlayActivity videoPlayActivity) {
		activity = videoPlayActivity;
	}

	@Override
	public void onClick(View view) {
		activity.releasePlayer();
		activity.finish();
	}
}
