/*
 * Answers the comment list's pull-to-refresh and load-more gestures by posting delayed runnables
 * on the activity's handler, and those runnables later start the actual fetch.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class CommentLoadListener implements XListViewListener {

	final DynamicDetailCommentActivity activity;

	CommentLoadListener(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
		this.activity = dynamicDetailCommentActivity;
	}

	@Override
	public void onRefresh() {
		// The toast shows when the loading flag equals the connectivity result; the refresh is
		// scheduled after it either way.
		if (activity.loading == NetworkUtils.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		}
		activity.handler.postDelayed(new CommentRefreshDelayRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
		// Load-more is scheduled only when a network is connected; otherwise only the toast is
		// shown.
		if (!NetworkUtils.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
					Toast.LENGTH_LONG).show();
		} else {
			// After 2000 ms the runnable starts the next-page fetch on a new thread.
			activity.handler.postDelayed(new CommentLoadMoreDelayRunnable(this), 2000);
		}
	}
}
