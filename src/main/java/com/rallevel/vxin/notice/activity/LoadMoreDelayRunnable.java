/*
 * Runs on the handler after the load-more delay. It starts LoadMoreTask on a new thread and then
 * calls refreshList on the current thread.
 */
package com.rallevel.vxin.notice.activity;

class LoadMoreDelayRunnable implements Runnable {
	final RefreshListener holder;

	LoadMoreDelayRunnable(RefreshListener holder) {
		this.holder = holder;
	}

	public void run() {
		new Thread(new LoadMoreTask(this)).start();
		this.holder.activity.refreshList();
	}
}
