package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>类描述 ： 用来更新会话的群名称和提示内容</p>
 */
public class MessageRefreshReceiver extends BroadcastReceiver {
	
	final MessageListFragment owner;
	
	public MessageRefreshReceiver(MessageListFragment fragment){
		owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION"
				.equals(intent.getAction())) {
			String id = intent.getStringExtra("sessionId");

			String title = intent.getStringExtra("Group_name");
			String tips = intent.getStringExtra("Group_tips");

			if (owner.session_adapter != null) {

				ArrayList<MessageSessionModel> newSessions = new ArrayList<MessageSessionModel>();
				List<MessageSessionModel> sessions = owner.session_adapter.getSessions();

				for (MessageSessionModel session : sessions) {
					if (session.getChannel() != 2) {
						if (session.getId().equals(id)) {
							if (!TextUtils.isEmpty(title)) {
								session.setName(title);
							}

							if (!TextUtils.isEmpty(tips)) {
								session.setNewContent(tips);
							}

							if (!TextUtils.isEmpty(tips)
									|| !TextUtils.isEmpty(title)) {
								newSessions.add(session);
							}
						} else {
							newSessions.add(session);
						}
					} else {
						newSessions.add(session);
					}
				}

				owner.session_adapter.setSessions(newSessions);

			}
		}

	}

}
