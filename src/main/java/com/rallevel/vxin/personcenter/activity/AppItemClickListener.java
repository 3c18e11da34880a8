/*
 * Opens the detail screen for a tapped app row, looking up the AppInfo by position in the list's
 * adapter and passing it under the extra key "AppItem".
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.personcenter.appcenter.AppInfo;

/**
 * 应用点击详情
 */
class AppItemClickListener implements AdapterView.OnItemClickListener
{
	final AppManageActivity	activity;

	AppItemClickListener(AppManageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 应用实体
		AppInfo item = (AppInfo) activity.appListView.getAdapter().getItem(position);
		Intent intent = new Intent(activity.context, AppDetailActivity.class);
		intent.putExtra("AppItem", item);
		activity.startActivity(intent);
	}
}
