/*
 * Applies download broadcasts to the app-center list. A URL known to the adapter's positions map
 * selects the row's AppInfo, which gets a new status, size and downloaded count from the extras.
 * The row is then redrawn, either through notifyDataSetChanged or directly through its progress
 * widgets.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtils2;

public class DownloadReceiver extends BroadcastReceiver {
	final AppCenterFragment fragment;

	public DownloadReceiver(AppCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("do_url");
		if (StringUtils2.isEmpty(url))
			return;
		// Broadcasts for URLs not in the list are dropped before any other extra is read.
		if (!fragment.adapter.positions.containsKey(url)) {
			return;
		}
		long fileSize = intent.getLongExtra("fileSize", -1);
		long compeleteSize = intent.getLongExtra("compeleteSize", -1);
		int status = intent.getIntExtra("downloader_status", -1);
		int position = (Integer) fragment.adapter.positions.get(url);
		AppInfo appInfo = (AppInfo) fragment.adapter.getItem(position);
		// Equal sizes count as finished whatever the status extra says, and set status "5".
		if (fileSize == compeleteSize) {
			appInfo.setStatus("5");
			// An empty APK path, or one that is no longer a file, is reloaded from AppDownloadDao
			// by package name.
			if (StringUtils2.isEmpty(appInfo.getApkPath())|| !FileUtils.isFile(appInfo.getApkPath())) {
				AppDownloadDao dd = new AppDownloadDao(fragment.context);
				appInfo.setApkPath(dd.getDownloadInfo(appInfo.getPackageName()).getApkPath());
			}
			appInfo.setSize(fileSize);
			appInfo.setDownloaded(compeleteSize);
			fragment.adapter.notifyDataSetChanged();
		} else {
			// Status 2 updates only that row's text and bar, with no full refresh; e.g. 250 of
			// 1000 bytes gives 250*100/1000 = 25, shown as "25%" with bar progress 25.
			if (2 == status) {
				appInfo.setStatus("3");
				appInfo.setSize(fileSize);
				appInfo.setDownloaded(compeleteSize);
				((TextView) fragment.adapter.progressTexts.get(position)).setText(""
						+ (int) (appInfo.getDownloaded() * 100L / appInfo
								.getSize()) + "%");
				((ProgressBar) fragment.adapter.progressBars.get(position))
						.setProgress((int) (appInfo.getDownloaded() * 100L / appInfo
								.getSize()));
			} else if (3 == status) {
				// Statuses 3 and 4 both map to "6" and 5 maps to "5"; any other status leaves the
				// AppInfo untouched.
				appInfo.setStatus("6");
				appInfo.setSize(fileSize);
				appInfo.setDownloaded(compeleteSize);
				fragment.adapter.notifyDataSetChanged();
			} else if (4 == status) {
				appInfo.setStatus("6");
				appInfo.setSize(fileSize);
				appInfo.setDownloaded(compeleteSize);
				fragment.adapter.notifyDataSetChanged();
			} else if (5 == status) {
				appInfo.setStatus("5");
				appInfo.setSize(fileSize);
				appInfo.setDownloaded(compeleteSize);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
