/*
 * On its worker thread, sets offset to 1 so that loadData takes the load-more path.
 */
package com.rallevel.vxin.location.activity;

class LoadMoreRunnable implements Runnable {

	final LoadMoreDelayRunnable owner;

	LoadMoreRunnable(LoadMoreDelayRunnable loadMore) {
		this.owner = loadMore;
	}

	@Override
	public void run() {
		owner.owner.activity.offset = 1;
		owner.owner.activity.loadData();
	}
}
