/*
 * Like the reload runnable but for page 0: spawns the load thread, then completes the refresh
 * immediately.
 */
package com.rallevel.vxin.location.activity;

class AssetDongtaiResetRunnable implements Runnable{
	final AssetDongtaiActivity activity;
	AssetDongtaiResetRunnable(AssetDongtaiActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		new Thread(new AssetDongtaiLoadZeroRunnable(this)).start();
		activity.onRefreshComplete();
	}
}
