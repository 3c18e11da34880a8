/*
 * Starts page-1 loading on a new thread and ends the refresh state at once, without waiting for
 * it.
 */
package com.rallevel.vxin.location.activity;

class AssetDongtaiReloadRunnable implements Runnable{
	final AssetDongtaiActivity activity;
	AssetDongtaiReloadRunnable(AssetDongtaiActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		new Thread(new AssetDongtaiLoadOneRunnable(this)).start();
		activity.onRefreshComplete();
	}

}
