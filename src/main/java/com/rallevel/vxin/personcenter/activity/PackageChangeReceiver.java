package com.rallevel.vxin.personcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed, removed or replaced (com.appcenter.package.*): the detail screen reloads
 * its row and redraws.
 */
class PackageChangeReceiver extends BroadcastReceiver {
	final AppDetailActivity activity;

	PackageChangeReceiver(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(0);
	}
}
