/*
 * Reacts to package broadcasts for the app center by reloading every stored download into the two
 * list fragments through a new AppListLoadTask.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 安装包监听广播
public class AppPackageReceiver extends BroadcastReceiver
{
	final AppCenterActivity	activity;

	public AppPackageReceiver(AppCenterActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 重新加载列表并更新界面
		AppListLoadTask loadTask = new AppListLoadTask(activity);
		// The reload runs for any action received, before any action is compared, so the lists
		// refresh whatever the action is.
		loadTask.execute(new Void[0]);

		// 安装
		if (intent.getAction().equals("com.appcenter.package.added"))
		{

		}
		// 卸载
		if (intent.getAction().equals("com.appcenter.package.removed"))
		{

		}
		// 更新
		if (intent.getAction().equals("com.appcenter.package.replaced"))
		{

		}
	}
}
