package com.rallevel.vxin.wrokingcircle.activity;

class AttationListReloadTask implements Runnable {
	
	final AttationListPagingCallback callback;
	
	AttationListReloadTask(AttationListPagingCallback callback) { this.callback = callback; }
	
	@Override
	public void run() {
		// Ends both indicators without changing loadMode.
		callback.listLocation.finishRefresh();
		callback.listLocation.finishLoad();
	}
}
