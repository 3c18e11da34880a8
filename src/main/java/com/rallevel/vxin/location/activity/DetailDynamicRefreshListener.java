/*
 * Handles pull-to-refresh and load-more on DetailDynamicActivity's list by posting a runnable to
 * its handler that runs after 2000 ms, sets offset and starts a fetch thread.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class DetailDynamicRefreshListener implements XListViewListener {

	final DetailDynamicActivity activity;

	DetailDynamicRefreshListener(DetailDynamicActivity detailDynamicActivity) {
		this.activity = detailDynamicActivity;
	}

	@Override
	public void onRefresh() {
		// The toast shows when the loading flag equals the connectivity result; the refresh is
		// still scheduled.
		if (activity.loading == NetworkUtils.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		}
		activity.handler.postDelayed(new RefreshDelayRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
		// Under the same condition, load-more shows its toast and schedules nothing.
		if (activity.loading == NetworkUtils.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
					Toast.LENGTH_LONG).show();
			return;
		}
		activity.handler.postDelayed(new LoadMoreDelayRunnable(this), 2000);
	}

}
