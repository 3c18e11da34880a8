/*
 * Token-change receiver for BaseMainActivity. Its activity field is assigned in
 * registerTokenReceiver before registration, so it is set before any broadcast arrives.
 */
package com.rallevel.vxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SupportTokenReceiver extends BroadcastReceiver {
	BaseMainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.tokenchanage".equals(intent.getAction())) {
			activity.onTokenChanged();
		}
	}
}
