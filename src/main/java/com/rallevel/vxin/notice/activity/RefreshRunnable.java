/*
 * Sets refreshCount to 1 before calling loadPosts on TypeHotActivity, so loadPosts runs with the
 * count already at 1.
 */
package com.rallevel.vxin.notice.activity;

class RefreshRunnable implements Runnable {
	final TaskBroadcastReceiver receiver;

	RefreshRunnable(TaskBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		receiver.activity.refreshCount = 1;
		receiver.activity.loadPosts();
	}
}
