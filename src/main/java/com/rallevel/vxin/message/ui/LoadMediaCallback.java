/*
 * Stores a loaded media list in fragment.pendingList and posts a what-69906 message to
 * fragment.uiHandler. The message carries the constructor's sessionType in arg1, and
 * MessageHandler reads that value as 1, 4 or 5 to choose the picture, video or file screen.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;
import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;

class LoadMediaCallback implements ChatCallback {
	@Override
	public void onResult(CallbackModel model) {
		Message message = new Message();
		message.what = 69906;
		ArrayList mediaList = (ArrayList) model
				.getResultData();
		// The list is created on first use and then fully replaced, so items from an earlier load
		// never mix with a new one.
		if (fragment.pendingList == null) {
			fragment.pendingList = new ArrayList<>();
		}
		fragment.pendingList.clear();
		fragment.pendingList.addAll(mediaList);
		Log.d("Tolvin", "msg size :" + fragment.pendingList.size());
		message.arg1 = sessionType;
		fragment.uiHandler.sendMessage(message);
	}

	@Override
	public void Download_cb(long total, long current) {
	}

	final GroupSettingFragment fragment;
	private final int sessionType;

	LoadMediaCallback(GroupSettingFragment groupSettingFragment, int sessionType) {
		fragment = groupSettingFragment;
		this.sessionType = sessionType;
	}
}
