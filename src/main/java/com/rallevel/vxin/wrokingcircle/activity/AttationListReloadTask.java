package com.rallevel.vxin.wrokingcircle.activity;

class AttationListReloadTask implements Runnable {
	
	final AttationListPagingCallback callback;
	
	AttationListReloadTask(AttationListPagingCallback callback) { this.callback = callback; }
	
	@Override
	public void run() {
		// Mode 0 rebuilds the list from the first page, whatever a load-more left; then both
		// indicators end.
		callback.listLocation.loadMode = 0;
		callback.listLocation.reload();
		callback.listLocation.stopLoading();
	}
}
