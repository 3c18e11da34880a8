/*
 * Hands the bound SmsChatBinderService to SmsChatActivity and starts loading the conversation.
 */
package com.rallevel.vxin.systemsms.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rallevel.vxin.systemsms.service.SmsChatBinder;

class SmsServiceConnection implements ServiceConnection {
	final SmsChatActivity activity;

	SmsServiceConnection(SmsChatActivity smsChatActivity) {
		activity = smsChatActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only the first connection sets the service and opens the conversation; a later reconnect
		// leaves both as they are.
		if (activity.smsService == null) {
			activity.smsService = ((SmsChatBinder) service).getService();
			activity.openConversation();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
