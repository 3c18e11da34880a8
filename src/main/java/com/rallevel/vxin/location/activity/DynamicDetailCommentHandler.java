/*
 * Receives the worker-thread replies for DynamicDetailCommentActivity and turns them into screen
 * state. Message 2 carries a post's detail: four lists are emptied, refilled by handleResponse in
 * mode 0 and bound to the views, and then either an empty comment list is shown or the comment
 * fetch starts. Message 3 carries a page of comments. Replies lacking "成功" only produce a toast.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.CommentAdapter;

class DynamicDetailCommentHandler extends Handler {

	final DynamicDetailCommentActivity activity;

	DynamicDetailCommentHandler(
			DynamicDetailCommentActivity dynamicDetailCommentActivity) {
		this.activity = dynamicDetailCommentActivity;
	}

	// 获取动态详情回复的handler
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Bundle detailData = msg.getData();
			if (detailData.get("detailXml") != null) {
				String str = detailData.get("detailXml").toString();
				if (str.contains("成功")) {
					// All four lists are cleared together so a repeated detail load starts from
					// empty lists.
					activity.postList.clear();
					activity.praiseList.clear();
					activity.commentList.clear();
					activity.mediaList.clear();

					activity.handleResponse(str, 0);
					activity.bindPostData();
					// handleResponse must leave at least one post in postList, or get(0) throws
					// IndexOutOfBoundsException. A total of "0" skips the comment request and
					// turns off pull-to-load.
					if (activity.postList.get(0).getTotalComment().equals("0")) {
						activity.commentAdapter = new CommentAdapter(activity.context,activity.commentList);
						activity.commentListView.setAdapter(activity.commentAdapter);
						activity.commentListView.setPullLoadEnable(false);
					} else {
						activity.loadComments();
					}
				} else {
					Toast.makeText(activity.context, "加载失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		case 3:
			Bundle commentData = msg.getData();
			if (commentData.get("commentXml") != null) {
				String str = commentData.get("commentXml").toString();
				if (str.contains("成功")) {
					// Parsed with mode 1 into commentList. That list is cleared only on page 1, so
					// later pages add on. The adapter copies the list, so a new one is built for
					// every page; a later page keeps the place the list was scrolled to.
					activity.handleResponse(str, 1);
					int first = activity.commentListView.getFirstVisiblePosition();
					View top = activity.commentListView.getChildAt(0);
					activity.commentAdapter = new CommentAdapter(activity.context,activity.commentList);
					activity.commentListView.setAdapter(activity.commentAdapter);
					if (activity.pageIndex > 1) {
						// With no visible child the top offset falls back to 0.
						activity.commentListView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
					}
				} else {
					Toast.makeText(activity.context, "加载失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;

		}
	}

}
