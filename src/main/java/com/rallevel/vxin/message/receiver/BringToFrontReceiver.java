package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.message.ui.MessageChatActivity;

public class BringToFrontReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
        Intent it = new Intent(context,
                MessageChatActivity.class);
        it.putExtra("contactName",
                 intent.getStringExtra("contactName"));
        it
        .putExtra("sessionId", intent.getStringExtra("sessionId"));
        it.putExtra("receiverTime", intent.getLongExtra("receiverTime", System.currentTimeMillis()));
        it.putExtra("groupId", intent.getStringExtra("groupId"));
        it.putExtra("isNoRead", 1);
        it.putExtra("sessionType",
        		intent.getIntExtra("sessionType",-1));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
	}

}
