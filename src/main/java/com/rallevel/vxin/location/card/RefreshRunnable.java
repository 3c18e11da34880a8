package com.rallevel.vxin.location.card;

/**
 * Starts a new thread that loads from page 0, then calls onLoadFinished at once without waiting
 * for that load.
 */
class RefreshRunnable implements Runnable {
    final DynamicFragment host;

	RefreshRunnable(DynamicFragment host) {
		super();
		this.host = host;
	}

	public void run() {
		(new Thread(new RefreshFromZeroRunnable(this))).start();
		host.onLoadFinished();
	}
}
