package com.rallevel.vxin.location.card;

import android.widget.AbsListView;

import com.rallevel.vxin.utils.logger.AppLogger;
import android.view.View;

class PostListScrollListener implements android.widget.AbsListView.OnScrollListener {
	
	final DynamicFragment host;

	PostListScrollListener(DynamicFragment host) {
		super();
		this.host = host;
	}

	/**
	 * firstVisibleItem is the first visible row, visibleItemCount the visible count,
	 * totalItemCount the total; e.g. 10 + 5 == 15 means the last row is on screen.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Load the next page once the last item becomes visible
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
			AppLogger.logVerbose("logcat", (new StringBuilder()).append("currentPage=").append(host.startPage).append(";totalPage=").append(host.totalPages).toString());
			// The flag is set before loadMore() so repeated scroll callbacks don't start a second
			// load for the same page.
			if (host.startPage < host.totalPages && !host.loadingMore) {
				host.loadingMore = true;
				host.loadMoreView.setVisibility(View.VISIBLE);
				host.loadMore();
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is the idle scroll state; any other state clears hasMore.
		if (scrollState == 0)
			host.hasMore = true;
		else
			host.hasMore = false;
	}
}
