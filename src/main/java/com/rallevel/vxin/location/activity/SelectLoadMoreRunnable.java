package com.rallevel.vxin.location.activity;

class SelectLoadMoreRunnable implements Runnable {
	final LocationSelectListListener callback;

	SelectLoadMoreRunnable(LocationSelectListListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadMode = 2;
		// Records the size before loading so the result can append only the items from
		// previousSize onward.
		callback.activity.previousSize = callback.activity.postList
				.size();
		callback.activity.reloadPosts(false);

		callback.activity.stopListRefresh();
	}
}
