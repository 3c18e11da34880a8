/*
 * Pull-to-refresh and load-more listener for the activity's lists. Each gesture compares
 * offlineFlag with the current connectivity result. It then posts the matching delay runnable to
 * the handler with a 2000 ms delay.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class RefreshListener implements XListViewListener {
	final MyTaskActivity activity;

	RefreshListener(MyTaskActivity activity) {
		this.activity = activity;
	}

	public void onLoadMore() {
		// When offlineFlag equals the connectivity result, load-more shows a toast and stops here.
		if (this.activity.offlineFlag == NetworkUtils.isNetworkConnected(this.activity.context)) {
			Toast.makeText(this.activity.context, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
			return;
		}
		this.activity.handler.postDelayed(new LoadMoreDelayRunnable(this), 2000L);
	}

	public void onRefresh() {
		if (this.activity.offlineFlag == NetworkUtils.isNetworkConnected(activity.context)) {
			// Here the toast is shown, but the refresh below is still scheduled.
			Toast.makeText(this.activity.context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		}
		this.activity.handler.postDelayed(new RefreshDelayRunnable(this), 2000L);
	}
}
