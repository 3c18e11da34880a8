package com.rallevel.vxin.notice.view;

import com.rallevel.vxin.notice.utils.XListViewListener;

/**
 * The news home's list: a pull reloads the first page (loadMode 1), 查看更多 loads the next one
 * (loadMode 2); PostLoadTask reads the mode.
 */
class NoticeListListener implements XListViewListener {

	final AttachmentPlayer fragment;

	NoticeListListener(AttachmentPlayer fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadMode = 1;
		fragment.loadNoticeData();
	}

	@Override
	public void onLoadMore() {
		fragment.loadMode = 2;
		fragment.loadNoticeData();
	}
}
