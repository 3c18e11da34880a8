/*
 * On its own worker thread, moves the activity to the next comment page and loads it; for example
 * pageIndex 1 becomes 2 before loadComments runs.
 */
package com.rallevel.vxin.location.activity;

class CommentLoadMoreRunnable implements Runnable {

	final CommentLoadMoreDelayRunnable owner;

	CommentLoadMoreRunnable(CommentLoadMoreDelayRunnable commentLoadMoreDelayRunnable) {
		this.owner = commentLoadMoreDelayRunnable;
	}

	@Override
	public void run() {
		owner.owner.activity.pageIndex++;
		owner.owner.activity.loadComments();
	}
}
