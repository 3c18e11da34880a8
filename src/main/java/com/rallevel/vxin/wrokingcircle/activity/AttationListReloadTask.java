package com.rallevel.vxin.wrokingcircle.activity;

class AttationListReloadTask implements Runnable {
	
	final AttationListPagingCallback callback;
	
	AttationListReloadTask(AttationListPagingCallback callback) { this.callback = callback; }
	
	@Override
	public void run() {
		// Reloads with the current loadMode, then ends both indicators.
		callback.listLocation.reload();
		callback.listLocation.stopLoading();
	}
}
