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
		if (callback.attationMyLocation.hasMore == true) {
			// The current size is recorded before pageIndex++, marking where the next page's items
			// will begin.
			callback.attationMyLocation.previousItemCount = callback.attationMyLocation.items.size();
			callback.attationMyLocation.pageIndex++;
			InterestRequester interestRequest = new InterestRequester();
			interestRequest.start(callback.attationMyLocation.context, callback.attationMyLocation.pageIndex,
					"5", callback.attationMyLocation.searchType,
					new AttationMyLocationLoadMoreCallback(this));
		} else {
			callback.attationMyLocation.loadLocalData();
		}
		callback.attationMyLocation.finishLoading();
	}
}
