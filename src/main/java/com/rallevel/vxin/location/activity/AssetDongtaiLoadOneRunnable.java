/*
 * Worker-thread step of a reload: sets the activity's pageIndex to 1, then loads posts for that
 * page.
 */
package com.rallevel.vxin.location.activity;

class AssetDongtaiLoadOneRunnable implements Runnable{
	final AssetDongtaiReloadRunnable reloadRunnable;
	AssetDongtaiLoadOneRunnable(AssetDongtaiReloadRunnable reloadRunnable){
		this.reloadRunnable=reloadRunnable;
	}
	@Override
	public void run() {
		reloadRunnable.activity.pageIndex = 1;
		reloadRunnable.activity.loadPosts(reloadRunnable.activity.pageIndex);
	}
}
