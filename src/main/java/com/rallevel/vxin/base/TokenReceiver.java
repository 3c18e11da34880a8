/*
 * Counterpart for BaseActivity. Its package-private activity field is assigned in
 * registerTokenReceiver, and a matching broadcast calls that activity's onTokenChanged.
 */
package com.rallevel.vxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Token广播接收
 * 
 */
public class TokenReceiver extends BroadcastReceiver {
	BaseActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.tokenchanage".equals(intent.getAction())) {
			activity.onTokenChanged();
		}
	}
}
