/*
 * Message callback for one list row: refresh sets that row's TaskData view count to 0 and release
 * sets it to 1, and each then redraws the adapter.
 */
package com.rallevel.vxin.homepage;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

class NoticeActionListener implements MessageCallback {
	/**
	 * Fixed at construction, so it refers to whatever item sits at that index when the callback
	 * fires.
	 */
	private final int position;

	NoticeActionListener(AdapterDownloadCallback holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	final AdapterDownloadCallback holder;

	@Override
	public void refresh() {
		((TaskData) holder.adapter.getItem(position)).setViewCount(0);
		holder.adapter.notifyDataSetChanged();
	}

	@Override
	public void release() {
		((TaskData) holder.adapter.getItem(position)).setViewCount(1);
		holder.adapter.notifyDataSetChanged();
	}

}
