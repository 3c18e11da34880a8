/*
 * Pull-to-refresh and load-more listener for AttationMyLocation. Each event may show a network
 * toast, and then it posts a refresh task or a load-more task to the same handler with a 2000 ms
 * delay.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

/**
 * 翻页监控类
 */
class AttationMyLocationPagingCallback implements XListViewListener {
	
	final AttationMyLocation attationMyLocation;
	
	AttationMyLocationPagingCallback(AttationMyLocation attationMyLocation) {
		this.attationMyLocation = attationMyLocation;
	}
	
	@Override
	public void onRefresh() {
		// 判断当前网络链接状态
		if (attationMyLocation.loading == NetworkUtils.isNetworkConnected(attationMyLocation.activity)) {
			// The toast shows when loading equals isNetworkConnected's result, and the refresh is
			// posted whether or not it showed.
			Toast.makeText(attationMyLocation.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		}
		attationMyLocation.handler.postDelayed(new AttationMyLocationRefreshTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		// 判断当前网络链接状态
		if (attationMyLocation.loading == NetworkUtils.isNetworkConnected(attationMyLocation.activity)) {
			Toast.makeText(attationMyLocation.activity, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
		} else {
			// Load-more is skipped whenever the toast showed, so it runs only when loading differs
			// from the connectivity result.
			attationMyLocation.handler.postDelayed(new AttationMyLocationLoadMoreTask(this), 2000);
		}		
	}
}
