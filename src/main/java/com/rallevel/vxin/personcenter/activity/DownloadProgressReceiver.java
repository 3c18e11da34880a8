/*
 * Updates the app detail screen from download progress broadcasts. A broadcast is acted on only
 * when its "do_url" matches the shown item's download URL. Its sizes and downloader_status then
 * set the item's status string, the button label and the progress bar.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.utils.StringUtils2;

public class DownloadProgressReceiver extends BroadcastReceiver
{
	final AppDetailActivity	activity;

	public DownloadProgressReceiver(AppDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String doUrl = intent.getStringExtra("do_url");

		if (StringUtils2.isEmpty(doUrl))
		{
			return;
		}

		// Other URLs are ignored so that another download's progress never changes this screen.
		if (!activity.appItem.getDownloadUrl().equals(doUrl))
		{
			return;
		}

		// 文件大小
		long totalSize = intent.getLongExtra("fileSize", -1L);
		long compeleteSize = intent.getLongExtra("compeleteSize", -1L);
		intent.getIntExtra("downloader_status", -1);

		// Equal sizes mean the file is complete; the item becomes status "5" with the stored APK
		// path, so the install tap has a file to open.
		if (totalSize == compeleteSize)
		{
			//完成
			activity.appItem.setStatus("5");
			// The package's path is stored by the download; the item read before it has none.
			activity.appItem.setApkPath(new AppDownloadDao(context).getDownloadInfo(activity.appItem.getPackageName()).getApkPath());
			activity.updateButton.setText("安装");
		}
		else
		{
			int stopFlag = intent.getIntExtra("downloader_status", -1);

			if (stopFlag == 3)
			{
				activity.appItem.setStatus("6");
				activity.updateButton.setText("继续");
			}
			else if (stopFlag == 2)
			{
				activity.appItem.setStatus("3");
				activity.updateButton.setText("暂停");
				((View) activity.updateButton.getParent()).setVisibility(View.VISIBLE);
				// The percentage is computed as a long before the int cast: 512 of 2048 bytes
				// gives 512 * 100 / 2048 = 25.
				activity.progressBar.setProgress((int) (compeleteSize * 100 / totalSize));
			}
			else if (stopFlag == 4)
			{
				activity.appItem.setStatus("6");
				activity.updateButton.setText("继续");
			}
			else if (stopFlag == 5)
			{
				activity.appItem.setStatus("5");
				activity.appItem.setApkPath(new AppDownloadDao(context).getDownloadInfo(activity.appItem.getPackageName()).getApkPath());
				activity.progressBar.setProgress(100);
				activity.updateButton.setText("安装");
			}
		}
	}
}
