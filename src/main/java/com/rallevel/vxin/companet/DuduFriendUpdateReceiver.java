/*
 * On each broadcast, requests the system contacts again for AddDuduFriendActivity;
 * DuduFriendLoadCallback carries the result into a quiet reload of the friend list.
 */
package com.rallevel.vxin.companet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentarel.group.ContactGroupManager;

public class DuduFriendUpdateReceiver extends BroadcastReceiver {
	final AddDuduFriendActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not inspected, so every action this receiver is registered for
		// triggers the reload.
		ContactGroupManager.getInstance().getSystemContact(activity.context, false, new DuduFriendLoadCallback(this));
	}
	public DuduFriendUpdateReceiver(AddDuduFriendActivity addDuduFriendActivity) {
		super();
		this.activity = addDuduFriendActivity;
	}
}
