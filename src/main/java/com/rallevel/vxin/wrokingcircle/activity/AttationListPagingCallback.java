/*
 * Listens for pull-to-refresh and load-more on the attention list and schedules the matching
 * reload task on the list's handler with a 2000 ms delay.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class AttationListPagingCallback implements XListViewListener {
	
	final AttationListLocation listLocation;
	
	AttationListPagingCallback(AttationListLocation location) {
		this.listLocation = location;
	}
	
	@Override
	public void onRefresh() {
		
		// The toast shows when loading equals the result of isNetworkConnected, and the refresh
		// below is posted either way.
		if (listLocation.loading == NetworkUtils.isNetworkConnected(listLocation.activity)) {
			Toast.makeText(listLocation.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		}
		listLocation.handler.postDelayed(new AttationListReloadTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		
		// 判断当前网络链接状态
		if (listLocation.loading == NetworkUtils.isNetworkConnected(listLocation.activity)) {
			Toast.makeText(listLocation.activity, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
		} else {

			// Load-more is posted only when that comparison is false, so a warning and a load
			// never both start.
			listLocation.handler.postDelayed(new AttationListDelayedReloadTask(this), 2000);
		}		
	}
}
