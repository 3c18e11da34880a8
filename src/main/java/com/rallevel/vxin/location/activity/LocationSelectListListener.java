/*
 * Handles the task list's pull-to-refresh and load-more gestures. Each one posts a runnable on
 * refreshHandler that reloads posts 2000 ms later. A network-error toast appears when
 * networkConnected equals the current NetworkUtils connectivity result.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationSelectListListener implements
		XListViewListener {
	final LocationSelectActivity activity;

	LocationSelectListListener(LocationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.networkConnected == NetworkUtils
				.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		}
		// The refresh is posted even after the toast, while load-more below is skipped in that
		// case.
		activity.refreshHandler.postDelayed(new SelectRefreshRunnable(this), 2000);

	}

	@Override
	public void onLoadMore() {
		if (activity.networkConnected == NetworkUtils
				.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
					Toast.LENGTH_LONG).show();
		} else {
			activity.refreshHandler.postDelayed(new SelectLoadMoreRunnable(this), 2000);
		}

	}

}
