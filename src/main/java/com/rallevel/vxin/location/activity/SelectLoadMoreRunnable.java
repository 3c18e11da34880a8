/*
 * Runs a delayed load-more. loadMode 2 is the mode in which SelectRequestTask requests page + 1
 * and appends the reply. stopListRefresh is then called.
 */
package com.rallevel.vxin.location.activity;

class SelectLoadMoreRunnable implements Runnable {
	final LocationSelectListListener callback;

	SelectLoadMoreRunnable(LocationSelectListListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadMode = 2;
		callback.activity.reloadPosts(false);

		callback.activity.stopListRefresh();
	}
}
