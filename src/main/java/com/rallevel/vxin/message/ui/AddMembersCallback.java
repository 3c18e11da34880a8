/*
 * Handles the reply to adding members to an existing group, which ContactSelectCallback starts
 * when groupType is 1. It notifies the dialog listener held in fragment.groupBean. On code 0 it
 * replaces the fragment's member lists with the returned records and re-applies the chat session.
 * Any other reply, or a null one, shows a failure toast.
 */
package com.rallevel.vxin.message.ui;

import android.util.Log;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class AddMembersCallback implements com.a.a.a.contact.ResultCallback {
	@Override
	public void onResult(ApiResult result) {
		// Runs before the result is checked, so the stored listener is told on success and failure
		// alike.
		handler.fragment.groupBean
				.onResult(0);
		if (result != null && result.getCode() == 0) {
			List<CallRecord> members = (List<CallRecord>) result
					.getData();
			// Both lists are emptied and refilled from the same returned list, so each holds the
			// full member set from the reply, not just the added members.
			handler.fragment.memberList.clear();
			handler.fragment.contacts.clear();
			handler.fragment.memberList.addAll(members);
			handler.fragment.contacts.addAll(members);
			handler.fragment.memberAdapter.notifyDataSetChanged();
			if (handler.fragment.getActivity() instanceof MessageChatActivity) {
				MessageChatActivity chatActivity = (MessageChatActivity) handler.fragment
						.getActivity();
				Log.d("Tolvin", "p2 size = " + handler.fragment.contacts.size() + " sessionId = " + handler.fragment.chatGroupId);
				chatActivity.setSession(handler.fragment.sessionId,
						handler.fragment.chatGroupId,
						handler.fragment.groupType);
			}
		} else {
			ToastUtils.show(handler.fragment.getActivity(), "添加成员失败");
		}
	}

	final com.rallevel.vxin.message.ui.ContactSelectCallback handler;

	AddMembersCallback(
			com.rallevel.vxin.message.ui.ContactSelectCallback contactSelectCallback) {
		handler = contactSelectCallback;
	}
}
