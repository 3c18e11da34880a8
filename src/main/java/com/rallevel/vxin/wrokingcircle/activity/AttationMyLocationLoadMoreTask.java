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
			// The current size is recorded before page++, marking where the next page's items
			// will begin.
			callback.attationMyLocation.previousSize = callback.attationMyLocation.items.size();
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
