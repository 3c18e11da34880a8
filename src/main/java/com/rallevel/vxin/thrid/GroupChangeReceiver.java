/*
 * Reacts to two group broadcasts for the ShareByMsg activity, and acts only when the intent's
 * groupId extra equals the activity's sessionId as converted by String.valueOf. A rename updates
 * the action bar title, the stored chatName and the menu header from the Group_name extra. A
 * deletion shows a short toast and finishes the activity. Other actions are ignored.
 */
package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
* 群组改变广播接收
* 
*/
public class GroupChangeReceiver extends BroadcastReceiver {

	final ShareByMsg shareActivity;

	public GroupChangeReceiver(ShareByMsg activity) {
		this.shareActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE".equals(intent
				.getAction())) {
			String groupId = intent.getStringExtra("groupId");
			String groupName = intent.getStringExtra("Group_name");
			if (String.valueOf(shareActivity.sessionId).equals(groupId)) {
				shareActivity.actionBar.setTitle(groupName);
				// chatName is updated before the header, because the header text is read back from
				// chatName.
				shareActivity.chatName = groupName;
				shareActivity.menuHeader.setText(shareActivity.chatName);
			}

		} else if ("com.callarix.chinamobile.contactscw.GROUPNAME_DEL"
				.equals(intent.getAction())) {
			String groupId = intent.getStringExtra("groupId");
			if (String.valueOf(shareActivity.sessionId).equals(groupId)) {
				Toast.makeText(shareActivity.context, "你已被退出此群组", Toast.LENGTH_SHORT).show();
				shareActivity.finish();
			}
		}

	}
}
