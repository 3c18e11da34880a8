/*
 * Forwards a tap on a group's name to the adapter's handler as message 119 carrying the bound
 * GroupEntry. GroupIconClickListener sends the same message, so name and avatar taps reach the
 * same handling.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupNameClickListener implements OnClickListener {

	final GroupListAdapter adapter;

	private final GroupEntry group;

	GroupNameClickListener(GroupListAdapter groupListAdapter,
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
