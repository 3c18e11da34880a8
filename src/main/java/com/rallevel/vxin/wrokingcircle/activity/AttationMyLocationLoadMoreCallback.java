/*
 * Passes an interest request's load-more reply, reached through task and its callback, to the
 * owning AttationMyLocation's appendResult.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestCallback;

class AttationMyLocationLoadMoreCallback implements InterestCallback {
	
	final AttationMyLocationLoadMoreTask task;
	
	AttationMyLocationLoadMoreCallback(AttationMyLocationLoadMoreTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(String response) {
		task.callback.attationMyLocation.appendResult(response);
	}
}
