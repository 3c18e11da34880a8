/*
 * Receives the outcome of deleting a group's local chat, which MessageHandler requests. Any result
 * other than -1 counts as success: it shows a toast, broadcasts the refresh action with the stored
 * sessionId and closes the activity. On -1 nothing happens.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class LeaveGroupCallback implements ChatCallback {
	@Override
	public void onResult(CallbackModel model) {
		long result = ((Long) model.getResultData()).longValue();
		if (result != -1L) {
			ToastUtils.show(handler.fragment.getActivity(), "你已离开群组");
			Intent intent = new Intent(
					"com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
			intent.putExtra("sessionId", sessionId);
			handler.fragment.getActivity().sendBroadcast(intent);
			handler.fragment.getActivity().finish();
		}
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void Download_cb(long total, long current) {
	}

	final MessageHandler handler;

	private final String sessionId;

	LeaveGroupCallback(MessageHandler messageHandler, String sessionId) {
		handler = messageHandler;
		this.sessionId = sessionId;
	}
}
