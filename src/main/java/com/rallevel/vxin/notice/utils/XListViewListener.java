/*
 * Callbacks through which a list asks its owner to refresh or load more.
 */
package com.rallevel.vxin.notice.utils;

/**
 * ListView是否刷新的监听事件
 */
public interface XListViewListener {

	public void onRefresh();

	public void onLoadMore();
}
