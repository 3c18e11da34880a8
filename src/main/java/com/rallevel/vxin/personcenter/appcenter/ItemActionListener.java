/*
 * Handles a tap on a row's action button. It reads the position from the button tag, looks up the
 * AppInfo and acts on its status, then calls notifyDataSetChanged so the row is redrawn. Statuses
 * 2, 4 and 6 become 3 and start the download service with mode 1. Status 3 becomes 6 with mode 2.
 * Status 1 opens the installed app and status 5 installs the stored apk.
 */
package com.rallevel.vxin.personcenter.appcenter;

import android.util.Log;
import android.view.View;

import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.utils.AppUtils;

class ItemActionListener implements View.OnClickListener {
    final AppListAdapter adapter;
	private final ViewHolder holder;

	ItemActionListener(AppListAdapter adapter,ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Log.e("itemview", "" + view.getTag());
		// The tag is the Integer position that getItemView sets on every bind.
		Integer position = (Integer) view.getTag();
		AppInfo appInfo = (AppInfo) adapter.getItem(position);
		if (appInfo.getStatus().equals("1")) {
			// open
			try {
				// Any exception from opening the app is only printed, and the status stays "1".
				AppUtils.openApp(adapter.context,
						appInfo.getPackageName());
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else if (appInfo.getStatus().equals("2")) {

			// update
			holder.actionButton.setText("\u66f4\u65b0");
			// The status changes before the service call and the redraw below, so the row is then
			// drawn with the status "3" layout.
			appInfo.setStatus("3");
			DownloadService.startDownload(adapter.context,
					1, appInfo.getSize(), appInfo.getDownloaded(), appInfo.getDownloadUrl(),
					appInfo.getTitle() + ".apk");
		} else if (appInfo.getStatus().equals("3")) {
			// stop downloading
			holder.actionButton.setText("\u6682\u505c");
			appInfo.setStatus("6");
			DownloadService.startDownload(adapter.context,
					2, appInfo.getSize(),
					appInfo.getDownloaded(), appInfo.getDownloadUrl(),
					appInfo.getTitle() + ".apk");
		} else if (appInfo.getStatus().equals("4")) {
			// start download
			holder.actionButton.setText("\u4e0b\u8f7d");
			appInfo.setStatus("3");
			DownloadService.startDownload(adapter.context,
					1, appInfo.getSize(), appInfo.getDownloaded(),
					appInfo.getDownloadUrl(), appInfo.getTitle() + ".apk");
		} else if (appInfo.getStatus().equals("5")) {
			// install
			AppDownloadDao appDownloadDao = new AppDownloadDao(adapter.context);
			// The apk path comes from the stored download record looked up by package name, not
			// from appInfo.
			AppInfo downloadInfo = appDownloadDao
					.getDownloadInfo(appInfo.getPackageName());
			AppUtils.installApk(adapter.context, downloadInfo.getApkPath());
		} else if (appInfo.getStatus().equals("6")) {
			// continue download
			holder.actionButton.setText(appInfo.getDownloaded() * 100
					/ appInfo.getSize() + "%");
			appInfo.setStatus("3");
			DownloadService.startDownload(adapter.context,
					1, appInfo.getSize(),
					appInfo.getDownloaded(), appInfo.getDownloadUrl(),
					appInfo.getTitle() + ".apk");
		}
		// Runs after every branch. The text set on the button above is replaced by the label
		// getItemView picks for the new status.
		adapter.notifyDataSetChanged();
	}
}
