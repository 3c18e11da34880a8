/*
 * Handles the reply to creating a group, which ContactSelectCallback starts. It notifies
 * fragment.groupBean first. On code 0 it closes the current activity and opens MessageChatActivity
 * for the new group id, titled with the name ContactSelectCallback computed. Any other outcome
 * shows a failure toast.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.utils.ToastUtils;

class CreateGroupCallback2 implements com.a.a.a.contact.ResultCallback {
	@Override
	public void onResult(ApiResult result) {
		handler.fragment.groupBean
				.onResult(0);
		CreateGroupResult group = (CreateGroupResult) result.getData();
		if (group != null && group.getCode() == 0) {
			String sessionId = group.getGroupId();
			
			Intent intent = new Intent(handler.fragment.getActivity(), MessageChatActivity.class);
		
			intent.putExtra("sessionId", sessionId);
			intent.putExtra("contactName", handler.fragment.newGroupName);
			intent.putExtra("sessionType", 1);
			// finish() only schedules the close, so startActivity on the same activity still
			// launches the chat screen.
			handler.fragment.getActivity().finish();

			handler.fragment.getActivity().startActivity(intent);
		} else {
			ToastUtils.show(handler.fragment.getActivity(), "创建群组失败");
		}
	}

	final com.rallevel.vxin.message.ui.ContactSelectCallback handler;

	CreateGroupCallback2(
			com.rallevel.vxin.message.ui.ContactSelectCallback contactSelectCallback) {
		handler = contactSelectCallback;
	}
}
