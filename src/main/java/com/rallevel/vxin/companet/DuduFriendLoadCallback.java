/*
 * Passes a system-contact result to a FriendLoadTask that filters and shows the friend list
 * without a progress dialog.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class DuduFriendLoadCallback implements ResultCallback {
	final DuduFriendUpdateReceiver parent;
	@Override
	public void onResult(ApiResult result) {
		// A new DuduFriendCallback is built only to give the task a path back to the activity, and
		// the result is handed on without a code check.
		BackgroundTask task = new FriendLoadTask(new DuduFriendCallback(parent.activity), parent.activity.context, result);
		task.setShowDialog(false);
		task.execute();
	}
	DuduFriendLoadCallback(DuduFriendUpdateReceiver duduFriendUpdateReceiver) {
		super();
		parent = duduFriendUpdateReceiver;
	}
}
