/*
 * Handles a tap on an app row's action button by branching on the item's status string. Status "1"
 * opens the installed package and "5" installs the stored APK. Statuses "2", "4", "6" and "3"
 * first switch the status, then start DownloadService with the item's size, downloaded bytes, URL
 * and the title plus ".apk" as the file name. The adapter then redraws, so the button label
 * follows the new status.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.View;

import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.AppUtils;

class AppButtonClickListener implements View.OnClickListener
{
	final AppManageAdapter	adapter;
	private final AppInfo	item;

	AppButtonClickListener(AppManageAdapter adapter, AppInfo item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		String state = this.item.getStatus();

		if (state.equals("1"))
		{
			// Any exception from opening the package is only printed, and the redraw below still
			// runs.
			try
			{
				AppUtils.openApp(adapter.activity.context, item.getPackageName());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (state.equals("4"))
		{
			// The status is set before the service call so the redraw at the end already shows the
			// "暂停" label.
			item.setStatus("3");
			DownloadService
					.startDownload(adapter.activity.context, 1, item.getSize(), item.getDownloaded(), item.getDownloadUrl(), item.getTitle() + ".apk");
		}
		else if (state.equals("2"))
		{
			item.setStatus("3");
			DownloadService
					.startDownload(adapter.activity.context, 1, item.getSize(), item.getDownloaded(), item.getDownloadUrl(), item.getTitle() + ".apk");
		}
		else if (state.equals("3"))
		{
			// Status "3" becomes "6" and passes 2 as the second argument, where the other download
			// branches pass 1.
			item.setStatus("6");
			DownloadService
					.startDownload(adapter.activity.context, 2, item.getSize(), item.getDownloaded(), item.getDownloadUrl(), item.getTitle() + ".apk");
		}
		else if (state.equals("5"))
		{
			AppUtils.installApk(adapter.activity.context, item.getApkPath());
		}
		else if (state.equals("6"))
		{
			item.setStatus("3");
			DownloadService
					.startDownload(adapter.activity.context, 1, item.getSize(), item.getDownloaded(), item.getDownloadUrl(), item.getTitle() + ".apk");
		}

		adapter.notifyDataSetChanged();
	}
}
