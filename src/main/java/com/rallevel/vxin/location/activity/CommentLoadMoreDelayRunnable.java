/*
 * Runs on the handler once the load-more delay ends, starting the next-page fetch on a new thread
 * and then calling stopRefresh at once, without waiting for that fetch.
 */
package com.rallevel.vxin.location.activity;

class CommentLoadMoreDelayRunnable implements Runnable {

	final CommentLoadListener owner;

	CommentLoadMoreDelayRunnable(CommentLoadListener commentLoadListener) {
		this.owner = commentLoadListener;
	}

	@Override
	public void run() {
		new Thread(new CommentLoadMoreRunnable(this)).start();
		owner.activity.stopRefresh();
	}
}
