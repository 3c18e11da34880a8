/*
 * Turns system package broadcasts into download-table updates and app-center rebroadcasts that
 * carry the package name. Install sets status "1", which getAllDownloads lists as installed.
 * Removal sets "5", which puts the row back among uninstalled apps. Replacement only rebroadcasts.
 * Each action is tested separately, but since the three actions differ, at most one branch runs.
 */
package com.rallevel.vxin.personcenter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class AppInstalledAndUnInstalledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// For a "package:" data URI, the scheme-specific part is the bare package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			AppDownloadDao dao = new AppDownloadDao(context);
			ContentValues values = new ContentValues();
			values.put("download_status", "1");
			dao.updateStatus(packageName, values);

			Intent in = new Intent();
			in.setAction("com.appcenter.package.added");
			in.putExtra("AppPackageName", packageName);
			context.sendBroadcast(in);
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			AppDownloadDao dao = new AppDownloadDao(context);

			ContentValues values = new ContentValues();
			// After removal, if the apk file no longer exists, later reads through AppDownloadDao
			// report this row as "4" with 0 downloaded.
			values.put("download_status", "5");
			dao.updateStatus(packageName, values);

			Intent in = new Intent();
			in.setAction("com.appcenter.package.removed");
			in.putExtra("AppPackageName", packageName);
			context.sendBroadcast(in);
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String packageName = intent.getData().getSchemeSpecificPart();

			Intent in = new Intent();
			in.setAction("com.appcenter.package.replaced");
			in.putExtra("AppPackageName", packageName);

			context.sendBroadcast(in);
		}
	}
}
