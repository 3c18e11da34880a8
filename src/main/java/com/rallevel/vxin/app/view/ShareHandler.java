/*
 * Main-thread handler that SnapshotSaver messages after writing; any message closes the progress
 * dialog and returns the picked location as the result.
 */
package com.rallevel.vxin.app.view;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

	final BaiduMapActivity activity;
	
	ShareHandler(BaiduMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		activity.progressDialog.cancel();

		activity.finishWithResult();
	}
	
	
	
}
