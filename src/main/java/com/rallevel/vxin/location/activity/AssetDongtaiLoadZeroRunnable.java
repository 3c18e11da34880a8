/*
 * Worker-thread step of a reset: sets the activity's pageIndex to 0, then calls loadPosts with it.
 */
package com.rallevel.vxin.location.activity;

class AssetDongtaiLoadZeroRunnable implements Runnable{
	final AssetDongtaiResetRunnable resetRunnable;
	AssetDongtaiLoadZeroRunnable(AssetDongtaiResetRunnable resetRunnable){
		this.resetRunnable=resetRunnable;
	}
	@Override
	public void run() {
		resetRunnable.activity.pageIndex = 0;
		resetRunnable.activity.loadPosts(resetRunnable.activity.pageIndex);
	}
}
