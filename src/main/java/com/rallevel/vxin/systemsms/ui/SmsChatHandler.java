/*
 * Every message it receives makes the bound service reload the chat messages for the activity's
 * current threadId.
 */
package com.rallevel.vxin.systemsms.ui;

import android.os.Handler;
import android.os.Message;

class SmsChatHandler extends Handler {
	final SmsChatActivity activity;

	SmsChatHandler(SmsChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.smsService.loadChatMessages(activity.threadId, activity);
	}

}
