/*
 * Callbacks from the video view after preparing and after playback completes.
 */
package com.rallevel.vxin.message.utils;

public interface VideoStateListener {
	void onVideoPrepared();

	void onVideoCompleted();
}
