/*
 * Re-applies the session on the hosting MessageChatActivity when the chat-group-change broadcast
 * arrives. It acts only when the broadcast's groupId is non-null and equals the fragment's
 * sessionId, and only while the fragment sits in a MessageChatActivity; anything else is ignored.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatGroupChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION".equals(intent
				.getAction())) {
			String groupId = intent.getStringExtra("groupId");
			if ((groupId != null) && groupId.equals(fragment.sessionId)
					&& (fragment.getActivity() instanceof MessageChatActivity)) {
				((MessageChatActivity) fragment.getActivity()).setSession(groupId,
						fragment.chatGroupId, fragment.groupType);
			}
		}
	}

	final GroupSettingFragment fragment;

	public ChatGroupChangeReceiver(GroupSettingFragment groupSettingFragment) {
		super();
		fragment = groupSettingFragment;
	}
}
