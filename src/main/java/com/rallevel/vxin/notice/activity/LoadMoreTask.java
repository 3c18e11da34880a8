/*
 * Background step of load-more. It sets the active tab's load type to 2, meaning the next page,
 * and calls the location or task loader according to isLocationTab.
 */
package com.rallevel.vxin.notice.activity;

class LoadMoreTask implements Runnable {
	final LoadMoreDelayRunnable holder;

	LoadMoreTask(LoadMoreDelayRunnable holder) {
		this.holder = holder;
	}

	public void run() {
		if (this.holder.holder.activity.isLocationTab) {
			this.holder.holder.activity.locationLoadType = 2;
			this.holder.holder.activity.loadLocationList();
			return;
		}
		this.holder.holder.activity.taskLoadType = 2;
		this.holder.holder.activity.loadTaskList();
	}
}
