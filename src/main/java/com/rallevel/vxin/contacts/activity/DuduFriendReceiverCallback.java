/*
 * Starts a DuduFriendReceiverTask for every result, without checking its code and with
 * setShowDialog(false), so the refresh after a broadcast shows no progress dialog.
 */
package com.rallevel.vxin.contacts.activity;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class DuduFriendReceiverCallback implements ResultCallback
{
	final DuduFriendReceiver receiver;

	DuduFriendReceiverCallback(DuduFriendReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void onResult(ApiResult result)
	{
		DuduFriendReceiverTask receiverTask = new DuduFriendReceiverTask(
				this, this.receiver.activity.context, result);
		receiverTask.setShowDialog(false);
		receiverTask.execute();
	}
}
