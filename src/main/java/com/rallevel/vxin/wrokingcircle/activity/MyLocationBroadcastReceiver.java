/*
 * Handles two broadcast actions for the activity. A post reply containing 成功 resets page to 1 and
 * refreshes with loadState 1. A like change from the detail screen flips the matching item's top
 * flag and adjusts its count.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播的接收类
 */
public class MyLocationBroadcastReceiver extends BroadcastReceiver {
	
	final MyLocationActivity activity;
	
	public MyLocationBroadcastReceiver(MyLocationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息页面发布成功后的回掉
		if ("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {

			String backMsg = intent.getStringExtra("resultxml");
			// A reply without 成功 is ignored, so paging is left unchanged.
			if (backMsg.contains("成功")) {
				// loadState 1 makes the reply replace the task list.
				activity.page = 1;
				activity.loadState = 1;
				activity.refreshMsgBoard();
			}
		} else if ("com.rallevel.vxin.location.activity.LocationTaskDetail".equals(intent.getAction())) {
			boolean isequal = false;
			int p = 0;
			String postId = intent.getStringExtra("postId");
			boolean praise = intent.getExtras().getBoolean("praise");
			// 如果是点赞了 那么就赋值为true了
			for (p = 0; p < activity.list.size(); p++) {
				if (activity.list.get(p).getPostId().equals(postId)) {
					isequal = true;
					break;
				}
			}

			if (isequal) {
				if (praise) {
					activity.list.get(p).setTop(true);
					// title holds the like count as a decimal string. A count of "4" becomes "5"
					// on a like and "3" on an unlike, and setTop follows the liked state.
					int praisNum = Integer.parseInt(activity.list.get(p).getTitle()) + 1;
					activity.list.get(p).setTitle(praisNum + "");
				} else {
					activity.list.get(p).setTop(false);
					int praisNum = Integer.parseInt(activity.list.get(p).getTitle()) - 1;
					activity.list.get(p).setTitle(praisNum + "");
				}
			} else {
				// When no post matches, nothing in list changes.
				return;
			}
			
		} 
	}
}
