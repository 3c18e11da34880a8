/*
 * Passes an interest request's refresh reply to the owning AttationMyLocation's onLoadResult, the
 * same method that handles a what 0 fetch message.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestCallback;

class AttationMyLocationRefreshCallback implements InterestCallback {
	
	final AttationMyLocationRefreshTask task;
	
	AttationMyLocationRefreshCallback(AttationMyLocationRefreshTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(String response) {
		task.callback.attationMyLocation.onLoadResult(response);
	}
}
