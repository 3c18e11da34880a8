/*
 * Runs a delayed refresh. page 1 with loadMode 1 makes SelectRequestTask request the first page
 * and replace postList. stopListRefresh is then called.
 */
package com.rallevel.vxin.location.activity;

class SelectRefreshRunnable implements Runnable {
	final LocationSelectListListener callback;

	SelectRefreshRunnable(LocationSelectListListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.page = 1;
		callback.activity.loadMode = 1;
		callback.activity.reloadPosts(false);

		callback.activity.stopListRefresh();
	}
}
