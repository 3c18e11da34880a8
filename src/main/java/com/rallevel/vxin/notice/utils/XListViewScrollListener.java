package com.rallevel.vxin.notice.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListView的滚动监听事件
 */
public interface XListViewScrollListener extends AbsListView.OnScrollListener {

	// 滑动时回调
	public void onScrollChanged(View v);
}
