/*
 * Callback for AppService's handler that handles no message and returns false, so messages fall
 * through to Handler's default handling.
 */
package com.rallevel.vxin.app.service;

import android.os.Handler;
import android.os.Message;

class AppServiceHandlerCallback implements Handler.Callback {

	final AppService service;

	AppServiceHandlerCallback(AppService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}
}
