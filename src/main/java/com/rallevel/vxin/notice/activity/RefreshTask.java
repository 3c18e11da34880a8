package com.rallevel.vxin.notice.activity;

/**
 * Background step of a refresh. It sets locationLoadType to 0 or taskLoadType to 1, both of which
 * restart at page 1, and calls the loader for the tab chosen by isLocationTab.
 */
class RefreshTask implements Runnable {
	final RefreshDelayRunnable holder;

	RefreshTask(RefreshDelayRunnable holder) {
		this.holder = holder;
	}

	public void run() {
		if (this.holder.holder.activity.isLocationTab) {
			this.holder.holder.activity.locationLoadType = 0;
			this.holder.holder.activity.loadLocationList();
			return;
		}
		this.holder.holder.activity.taskLoadType = 1;
		this.holder.holder.activity.loadTaskList();
	}
}
