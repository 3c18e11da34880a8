/*
 * Forwards a tap on a group's avatar to the adapter's handler as a message with what 119 and the
 * bound GroupEntry as obj. Handling the tap is left to the owner of that handler.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupIconClickListener implements OnClickListener {

	final GroupListAdapter adapter;

	private final GroupEntry group;

	GroupIconClickListener(GroupListAdapter groupListAdapter,
			GroupEntry group) {
		this.adapter = groupListAdapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 119;
		msg.obj = group;
		adapter.handler.sendMessage(msg);
	}
}
