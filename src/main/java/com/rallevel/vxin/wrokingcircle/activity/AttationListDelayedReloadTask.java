/*
 * Runs after the delayed load-more: sets loadMode to 2, calls reload, then stopLoading, all on the
 * list's handler.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class AttationListDelayedReloadTask implements Runnable {
	
	final AttationListPagingCallback callback;
	
	AttationListDelayedReloadTask(AttationListPagingCallback callback) { this.callback = callback; }
	
	@Override
	public void run() {
		// In AttationListLoader, mode 2 appends the reply to items and takes page back on failure.
		callback.listLocation.loadMode = 2;
		callback.listLocation.reload();
		callback.listLocation.stopLoading();
	}
}
