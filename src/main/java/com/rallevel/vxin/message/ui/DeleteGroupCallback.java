/*
 * Handles the reply to the delete-group request that LeaveGroupDialogListener sends. It hides the
 * progress that listener showed. On code 0 or 3 it deletes the local message session for the
 * group, broadcasts a refresh with the session id and closes the activity. Other codes show a
 * toast that includes the code.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;
import android.util.Log;

import com.a.a.a.contact.ApiResult;
import com.rallevel.vxin.utils.ToastUtils;

class DeleteGroupCallback implements com.a.a.a.contact.ResultCallback {
	@Override
	public void onResult(ApiResult result) {
		listener.fragment.dismissProgress();
		if ((result.getCode() == 0 || result.getCode() == 3)) {
			Log.d("Tolvin", "GroupId = " + listener.fragment.chatGroupId);
			if (listener.fragment.chatGroupId != null) {
				String sessionId = listener.fragment.dbDao
						.getChatIdBySessionId(listener.fragment.chatGroupId);
				// A return of -1 means the local delete failed: no toast is shown and the screen
				// stays open. A null chat id is passed on as the string "null".
				if (listener.fragment.dbDao.deleteMessageSessionBySessionId((new StringBuilder(
						String.valueOf(sessionId))).toString()) != -1L) {
					ToastUtils.show(listener.fragment.getActivity(), "你已离开群组");
					Intent intent = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
					intent.putExtra("sessionId", sessionId);
					listener.fragment.getActivity().sendBroadcast(intent);
					listener.fragment.getActivity().finish();
				}
			}
		} else {
			ToastUtils.show(listener.fragment.getActivity(),
					"删除群组失败" + result.getCode());
		}
	}

	final LeaveGroupDialogListener listener;

	DeleteGroupCallback(
			com.rallevel.vxin.message.ui.LeaveGroupDialogListener leaveGroupDialogListener) {
		listener = leaveGroupDialogListener;
	}
}
