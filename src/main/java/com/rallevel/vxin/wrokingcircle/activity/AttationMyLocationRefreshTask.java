/*
 * Sets loadMode to 0, then either requests interest page 1 with toType "5" when attention is true,
 * or calls fetchFromNetwork. stopLoading follows directly, without waiting for a reply.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestRequester;

class AttationMyLocationRefreshTask implements Runnable {
	
	final AttationMyLocationPagingCallback callback;
	
	AttationMyLocationRefreshTask(AttationMyLocationPagingCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// loadMode is set before either branch, so the reply is handled in first-page mode 0.
		callback.attationMyLocation.loadMode = 0;
		if (callback.attationMyLocation.attention == true) {
			InterestRequester interestRequest = new InterestRequester();
			// Asks for page `page` with toType "5". page is reset to the first page here.
			callback.attationMyLocation.page = 1;
			interestRequest.start(callback.attationMyLocation.context, callback.attationMyLocation.page,
					"5", callback.attationMyLocation.userLocation,
					new AttationMyLocationRefreshCallback(this));
		} else {
			callback.attationMyLocation.fetchFromNetwork();
		}
		callback.attationMyLocation.stopLoading();
	}
}
