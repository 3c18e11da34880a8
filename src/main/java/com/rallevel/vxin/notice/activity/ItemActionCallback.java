/*
 * Playback callback for a locally cached file. refresh sets the row named by the bundle's
 * "position" in MyTaskActivity's static taskAdapter to state 0, and release sets it to 1.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;

import com.rallevel.vxin.message.MessageCallback;

class ItemActionCallback implements MessageCallback {
	final MyTaskHandler holder;
	private final Bundle bundle;

	ItemActionCallback(MyTaskHandler holder, Bundle bundle) {
		this.holder = holder;
		this.bundle = bundle;
	}

	public void refresh() {
		MyTaskActivity.taskAdapter.updateItemState(this.bundle.getInt("position"), 0);
	}

	public void release() {
		MyTaskActivity.taskAdapter.updateItemState(this.bundle.getInt("position"), 1);
	}
}
