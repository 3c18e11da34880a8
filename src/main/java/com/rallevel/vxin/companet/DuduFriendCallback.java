/*
 * When a friend-list response succeeds with data, starts a FriendLoadTask that shows a progress
 * dialog while it filters and displays the friends.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class DuduFriendCallback implements ResultCallback {

	final AddDuduFriendActivity activity;

	@Override
	public void onResult(ApiResult result) {
		// A non-zero code or null data is dropped silently, leaving the current list unchanged.
		if (result.getCode() == 0 && result.getData() != null) {
			BackgroundTask task = new FriendLoadTask(this, activity, result);
			task.setShowDialog(true);
			task.execute();
		}
	}

	DuduFriendCallback(AddDuduFriendActivity addDuduFriendActivity) {
		super();
		activity = addDuduFriendActivity;
	}
}
