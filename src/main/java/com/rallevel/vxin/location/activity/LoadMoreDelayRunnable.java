/*
 * Runs on the handler once the load-more delay ends, starting the next-page fetch on a new thread
 * and calling stopLoading at once, without waiting for it.
 */
package com.rallevel.vxin.location.activity;

class LoadMoreDelayRunnable implements Runnable {

	final DetailDynamicRefreshListener owner;

	LoadMoreDelayRunnable(DetailDynamicRefreshListener detailDynamicRefreshListener) {
		this.owner = detailDynamicRefreshListener;
	}

	@Override
	public void run() {
		new Thread(new LoadMoreRunnable(this)).start();
		owner.activity.stopLoading();
	}
}
