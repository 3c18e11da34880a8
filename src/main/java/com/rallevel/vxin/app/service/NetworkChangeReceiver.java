/*
 * Receiver that ListenNetStateService registers for connectivity changes; it passes every
 * broadcast unfiltered to onNetworkChanged, which checks the action itself.
 */
package com.rallevel.vxin.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

	final ListenNetStateService service;

	NetworkChangeReceiver(ListenNetStateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		service.onNetworkChanged(context, intent);

	}
}
