/*
 * Reports the playback state of one list row to TypeHotActivity's static adapter: refresh sets the
 * row's state to 0, and release sets it to 1.
 */
package com.rallevel.vxin.notice.activity;

import com.rallevel.vxin.message.MessageCallback;

class ItemStateCallback implements MessageCallback {
	final FileDownloadCallback owner;
	private final int position;

	ItemStateCallback(FileDownloadCallback owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void refresh() {
		TypeHotActivity.adapter.updateItemState(position, 0);
		
	}

	@Override
	public void release() {
		TypeHotActivity.adapter.updateItemState(position,1);
	}
}
