/*
 * Opens the detail screen for one post when a row's info area is tapped. It routes the post id to
 * the host chosen by the adapter's listType, 0, 1 or 2; any other value does nothing.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final NoticeAdapter adapter;
	ViewHolder holder = null;
	String postId = null;
	int position = -1;
	
	public ItemClickListener(NoticeAdapter noticeAdapter, ViewHolder holder, String postId,
			int position) {
		adapter = noticeAdapter;
		this.holder = holder;
		this.postId = postId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listType == 0) {
			adapter.attachmentPlayer.openTaskDetail(postId);
		} else if (adapter.listType == 1) {
			adapter.typeHotActivity.openTaskDetail(postId);
		} else if (adapter.listType == 2) {
			adapter.taskActivity.openTaskDetail(postId);
		}
	}

}
