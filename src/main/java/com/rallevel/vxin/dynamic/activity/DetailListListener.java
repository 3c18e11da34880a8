/*
 * Handles pull gestures on the post detail comment list: a refresh reloads the post through the
 * detail activity, and a load-more request only closes the footer spinner.
 */
package com.rallevel.vxin.dynamic.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class DetailListListener implements XListViewListener {
	final DynamicDetailCommentActivity activity;

	DetailListListener(DynamicDetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The toast appears when the live connectivity check equals hasNetwork, and the reload
		// below runs whether or not it appears.
		if (activity.hasNetwork == NetworkUtils.isNetworkConnected(activity.activity)) {
			Toast.makeText(activity.activity, "网络异常，无法获得新数据。",Toast.LENGTH_LONG).show();
		}
		activity.reloadData();
	}

	@Override
	public void onLoadMore() {
		activity.commentList.stopLoadMore();
	}
}
