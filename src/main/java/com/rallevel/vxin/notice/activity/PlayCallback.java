/*
 * Playback callback used after a download. refresh sets the stored position's row in the static
 * taskAdapter to state 0, and release sets it to 1.
 */
package com.rallevel.vxin.notice.activity;

import com.rallevel.vxin.message.MessageCallback;

class PlayCallback implements MessageCallback {
	final DownloadAndPlayCallback holder;
	private final int position;

	PlayCallback(DownloadAndPlayCallback holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	public void refresh() {
		MyTaskActivity.taskAdapter.updateItemState(this.position, 0);
	}

	public void release() {
		MyTaskActivity.taskAdapter.updateItemState(this.position, 1);
	}
}
