/*
 * Sets loadMode to 2, then either asks InterestRequester for the next page with toType "5" when
 * attention is true, or calls fetchFromNetwork. stopLoading runs as soon as either call returns.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestRequester;

class AttationMyLocationLoadMoreTask implements Runnable {

	final AttationMyLocationPagingCallback callback;
	
	AttationMyLocationLoadMoreTask(AttationMyLocationPagingCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.attationMyLocation.loadMode = 2;
		if (callback.attationMyLocation.attention == true) {
			// page is raised before the request and is not lowered here if the reply fails.
			callback.attationMyLocation.page++;
			InterestRequester interestRequest = new InterestRequester();
			interestRequest.start(callback.attationMyLocation.context, callback.attationMyLocation.page,
					"5", callback.attationMyLocation.userLocation,
					new AttationMyLocationLoadMoreCallback(this));
		} else {
			callback.attationMyLocation.fetchFromNetwork();
		}
		callback.attationMyLocation.stopLoading();
	}
}
