/*
 * Lets a CLOSE_MAIN_TAB broadcast, registered for by HostMainFragmentActivity, finish that
 * activity.
 */
package com.rallevel.vxin.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseMainTabReceiver extends BroadcastReceiver {
	final HostMainFragmentActivity activity;

	CloseMainTabReceiver(HostMainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.CLOSE_MAIN_TAB".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
