/*
 * Runs on the handler after the refresh delay. It starts RefreshTask on a new thread and then
 * calls refreshList on the current thread.
 */
package com.rallevel.vxin.notice.activity;

class RefreshDelayRunnable implements Runnable {
	final RefreshListener holder;

	RefreshDelayRunnable(RefreshListener holder) {
		this.holder = holder;
	}

	public void run() {
		new Thread(new RefreshTask(this)).start();
		this.holder.activity.refreshList();
	}
}
