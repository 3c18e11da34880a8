/*
 * Listens for four broadcast actions and applies each one to the AttachmentPlayer it was built
 * with. One action reloads the notice list on a background thread. Two others look up a notice by
 * postId in the activity's noticeItems, change that item, and redraw through the static
 * AttachmentPlayer.adapter. The fourth hides one of two "new" marks. Actions other than these four
 * are ignored.
 */
package com.rallevel.vxin.notice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevel.vxin.notice.TaskData;

public class NoticeReceiver extends BroadcastReceiver {

	/**
	 * Receives every change; NoticeRefreshTask also reaches it through this receiver.
	 */
	final AttachmentPlayer activity;

	public NoticeReceiver(AttachmentPlayer activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.post.TaskAnnouncementActivity"
				.equals(intent.getAction())) {

			intent.getStringExtra("resultxml");
			// The reload runs on its own thread, so stopListLoading below runs at once and does
			// not wait for loadNoticeData to finish.
			new Thread(new NoticeRefreshTask(this)).start();
			activity.stopListLoading();

		} else if ("com.rallevel.vxin.notice.activity.TaskDetailComment"
				.equals(intent.getAction())) {

			String postId = intent.getStringExtra("postId");
			String totalComment = intent.getStringExtra("totalComment");

			// Linear search in which the first item with an equal postId wins; when no item
			// matches, flag stays false and nothing is changed or redrawn.
			boolean flag = false;
			int index = 0;
			for (int i = 0; i < activity.noticeItems.size(); i++) {
				TaskData task = activity.noticeItems.get(i);
				if (task.getPostId().equals(postId)) {
					index = i;
					flag = true;
					break;
				}
			}
			if (flag) {
				activity.noticeItems.get(index).setTotalComment(totalComment);
				AttachmentPlayer.adapter.notifyDataSetChanged();
			}
		} else if ("com.rallevel.vxin.notice.activity.TaskDetail"
				.equals(intent.getAction())) {

			String postId = intent.getStringExtra("postId");
			Bundle extras = intent.getExtras();
			// Bundle.getBoolean yields false when "praise" is absent, so a missing extra is
			// handled as an un-praise.
			boolean praise = extras.getBoolean("praise");

			boolean flag = false;
			int index = 0;
			for (int i = 0; i < activity.noticeItems.size(); i++) {
				TaskData task = activity.noticeItems.get(i);
				if (task.getPostId().equals(postId)) {
					flag = true;
					index = i;
					break;
				}
			}
			if (flag) {
				// The count is kept as text in the title: with praise, "12" becomes "13" and the
				// item is marked top; without it, "12" becomes "11" and top is cleared.
				if (praise) {

					activity.noticeItems.get(index).setTop(true);
					int title = Integer.parseInt(activity.noticeItems.get(index)
							.getTitle());
					title++;

					activity.noticeItems.get(index).setTitle(title + "");
				} else {
					activity.noticeItems.get(index).setTop(false);
					int title = Integer.parseInt(activity.noticeItems.get(index)
							.getTitle());
					title--;
					activity.noticeItems.get(index).setTitle(title + "");
				}
				AttachmentPlayer.adapter.notifyDataSetChanged();
			}
		} else if ("com.rallevel.vxin.notice.activity.TypeHotActivity"
				.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			// getInt yields 0 when "updateType" is missing; only 1 (leader mark) and 2 (notice
			// mark) hide anything, and any other value does nothing.
			int updateType = extras.getInt("updateType");

			if (updateType == 1) {
				activity.leaderNewMark.setVisibility(View.GONE);
			} else if (updateType == 2) {
				activity.noticeNewMark.setVisibility(View.GONE);
			}

		}
	}
}
