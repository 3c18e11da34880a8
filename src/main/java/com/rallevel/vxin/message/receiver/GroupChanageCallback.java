package com.rallevel.vxin.message.receiver;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupChanageCallback implements ResultCallback {
	final GroupChanageReceiver receiver;

	GroupChanageCallback(GroupChanageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onResult(ApiResult result) {

	}
}
