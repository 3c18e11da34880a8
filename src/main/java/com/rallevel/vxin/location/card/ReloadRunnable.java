/*
 * Starts a thread that loads page 1, then calls onLoadFinished without waiting for that load.
 */
package com.rallevel.vxin.location.card;

class ReloadRunnable implements Runnable {
	final DynamicFragment host;

	ReloadRunnable(DynamicFragment host) {
		super();
		this.host = host;
	}

	public void run() {
		(new Thread(new ReloadFromOneRunnable(this))).start();
		host.onLoadFinished();
	}
}
