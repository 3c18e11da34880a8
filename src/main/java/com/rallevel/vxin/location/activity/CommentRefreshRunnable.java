/*
 * Resets the activity to comment page 1 and calls loadComments on this worker thread, so the next
 * fetch starts over from the first page.
 */
package com.rallevel.vxin.location.activity;

class CommentRefreshRunnable implements Runnable {

	final CommentRefreshDelayRunnable owner;

	CommentRefreshRunnable(CommentRefreshDelayRunnable commentRefreshDelayRunnable) {
		this.owner = commentRefreshDelayRunnable;
	}

	@Override
	public void run() {
		owner.owner.activity.pageIndex = 1;
		owner.owner.activity.loadComments();
	}
}
