/*
 * Drives the voice icon animation from playback events: release starts it through startAnimation,
 * and refresh stops it through stopAnimation. Both calls act on the view that FileAdapter.play
 * recorded.
 */
package com.rallevel.vxin.notice.adapter;

import android.util.Log;

import com.rallevel.vxin.message.MessageCallback;

	class PlaybackCallback implements MessageCallback {
		final FileAdapter adapter;
		  private final String path;

		PlaybackCallback(FileAdapter adapter, String path) {
			this.adapter = adapter;
			this.path = path;
		}

		@Override
		public void refresh() {
			adapter.stopAnimation();
			Log.i("Vinice", "stop");
		}

		@Override
		public void release() {
			adapter.startAnimation(path);
			Log.i("Vinice", "start");
		}

	}
