/*
 * Keeps TypeHotActivity's post list in step with broadcasts. A posting action starts a reload, a
 * comment action sets one post's comment total, and a praise action toggles one post's top flag
 * and moves its count by one. The update paths find the post by a linear search on postId; they
 * change and redraw nothing if no post matches.
 */
package com.rallevel.vxin.notice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskData;

public class TaskBroadcastReceiver extends BroadcastReceiver {
	final TypeHotActivity activity;

	public TaskBroadcastReceiver(TypeHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean flag = false;
		int pos = 0;
		if ("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(action)) {
			intent.getStringExtra("resultxml");

			// loadPosts runs on a new thread through RefreshRunnable, and onLoadComplete is called
			// at once without waiting for it.
			new Thread(new RefreshRunnable(this)).start();

			activity.onLoadComplete();
		} else if ("com.rallevel.vxin.notice.activity.TaskDetailComment".equals(action)) {
			int j = 0;
			String postId = intent.getStringExtra("postId");
			String totalComment = intent.getStringExtra("totalComment");
			while (j < activity.items.size()) {
				if (((TaskData) activity.items.get(j)).getPostId().equals(
						postId)) {
					pos = j;
					flag = true;
					break;
				} else {
					j++;
				}
			}
			if (flag) {
				((TaskData) activity.items.get(pos)).setTotalComment(totalComment);
				activity.adapter.notifyDataSetChanged();
			}

		} else if ("com.rallevel.vxin.notice.activity.TaskDetail".equals(action)) {
			int j = 0;
			String postId = intent.getStringExtra("postId");
			// A missing praise extra reads as false, which takes the decrement path.
			boolean praise = intent.getExtras().getBoolean("praise");
			while (j < activity.items.size()) {
				if (((TaskData) activity.items.get(j)).getPostId().equals(
						postId)) {
					pos = j;
					flag = true;
					break;
				} else {
					j++;
				}
			}
			if (flag) {
				if (praise) {
					((TaskData) activity.items.get(pos)).setTop(true);
					// The title holds the praise count as a decimal string and must parse as an
					// int. For example, "4" becomes "5" on praise and "3" otherwise.
					int total = Integer.parseInt(((TaskData) activity.items
							.get(pos)).getTitle());
					total = total + 1;
					((TaskData) activity.items.get(pos)).setTitle("" + total);
				} else {
					((TaskData) activity.items.get(pos)).setTop(false);
					int total = Integer.parseInt(((TaskData) activity.items
							.get(pos)).getTitle());
					total = total - 1;
					((TaskData) activity.items.get(pos)).setTitle("" + total);
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
