/*
 * On its worker thread, sets offset to 0 so that loadData reloads from the first page.
 */
package com.rallevel.vxin.location.activity;

class RefreshRunnable implements Runnable {

	final RefreshDelayRunnable owner;

	RefreshRunnable(RefreshDelayRunnable refreshDelayRunnable) {
		this.owner = refreshDelayRunnable;
	}

	@Override
	public void run() {
		owner.owner.activity.offset = 0;
		owner.owner.activity.loadData();
	}
}
