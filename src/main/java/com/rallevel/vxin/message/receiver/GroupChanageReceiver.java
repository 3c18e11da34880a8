package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;

public class GroupChanageReceiver extends BroadcastReceiver {
	private Handler handler = new Handler();
	Context context;

	final void sendGroupChangeBroadcast(Context context, String groupId) {
		Intent it = new Intent("com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION");
		it.putExtra("groupId", groupId);
		context.sendBroadcast(it);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		GroupChangeTask task = new GroupChangeTask(this);
		task.execute(intent);
		GroupEntry group = (GroupEntry) intent.getSerializableExtra("group");
		ContactGroupManager.getInstance().refreshGroupInfo(context, group.getGroupId(), new GroupChanageCallback(this));

	}

}
