/*
 * Runs on the handler once the refresh delay ends, starting the reload on a new thread and calling
 * stopLoading at once, without waiting for the reply.
 */
package com.rallevel.vxin.location.activity;

class RefreshDelayRunnable implements Runnable {

	final DetailDynamicRefreshListener owner;

	RefreshDelayRunnable(DetailDynamicRefreshListener detailDynamicRefreshListener) {
		this.owner = detailDynamicRefreshListener;
	}

	@Override
	public void run() {
		new Thread(new RefreshRunnable(this)).start();
		owner.activity.stopLoading();
	}
}
