/*
 * Runs on the handler once the refresh delay ends, starting the first-page reload on a new thread
 * and then calling stopRefresh at once, without waiting for it.
 */
package com.rallevel.vxin.location.activity;

class CommentRefreshDelayRunnable implements Runnable {

	final CommentLoadListener owner;

	CommentRefreshDelayRunnable(CommentLoadListener commentLoadListener) {
		this.owner = commentLoadListener;
	}

	@Override
	public void run() {
		new Thread(new CommentRefreshRunnable(this)).start();
		owner.activity.stopRefresh();
	}
}
