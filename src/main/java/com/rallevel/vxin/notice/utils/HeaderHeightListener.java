/*
 * getHeight is 0 until layout has run, so the height is read from a global-layout callback and
 * copied into the list view's headerHeight field.
 */
package com.rallevel.vxin.notice.utils;

import android.view.ViewTreeObserver;

/**
 * 布局完成后记录头部视图的高度,之后移除该监听
 */
class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;

	HeaderHeightListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		this.listView.headerHeight = this.listView.headerContent.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
