/*
 * Registered by every BaseActivity in onCreate and unregistered in onDestroy. The action check
 * ignores intents that arrive with any other action.
 */
package com.rallevel.vxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity on the "com.rallevel.vxin.CLOSE_MAIN_TAB" broadcast.
 */
class CloseTabReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	CloseTabReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.CLOSE_MAIN_TAB".equals(intent.getAction())) {
			this.activity.finish();
		}
	}
}
