/*
 * Handles a loaded message history for ShareByMsg. It replaces the activity's messageList with the
 * result and sends message 32, with the given position in arg1, to messageHandler. When
 * updateSession is set, it also writes a session summary to the database and starts
 * SessionLoadTask for that session. The summary is the last message in the list; for an empty
 * history it is a new model with the current time, the given session id and the no-records text.
 */
package com.rallevel.vxin.thrid;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.rallevel.vxin.message.task.SessionLoadTask;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;

/**
* 消息记录回调
* 
*/
class MessageHistoryCallback implements ChatCallback {

	final ShareByMsg shareActivity;

	private final int position;
	private final boolean updateSession;
	private final String sessionId;

	MessageHistoryCallback(ShareByMsg activity, int position,
			boolean updateSession, String sessionId) {
		this.shareActivity = activity;
		this.position = position;
		this.updateSession = updateSession;
		this.sessionId = sessionId;
	}

	@Override
	public void Download_cb(long arg0, long arg1) {
	}

	@Override
	public void onResult(CallbackModel resultData) {
		Message msg = new Message();
		msg.what = 32;
		ArrayList<MessageModel> retList = (ArrayList<MessageModel>) resultData
				.getResultData();

		// The list is created only if absent and is otherwise refilled in place, so anything
		// holding it sees the new contents.
		if (shareActivity.messageList == null) {
			shareActivity.messageList = new ArrayList<MessageModel>();
		}
		shareActivity.messageList.clear();

		shareActivity.messageList.addAll(retList);
		Log.d("Orlen", "msg size :" + shareActivity.messageList.size());
		msg.arg1 = position;
		// Sent only after messageList is filled, so the handler reads the new history.
		shareActivity.messageHandler.sendMessage(msg);

		if (updateSession) {
			/**
			 * 更新数据库中的会话
			 */
			MessageModel sessionModel = null;
			String name = null;
			if (shareActivity.messageList.size() > 0) {
				sessionModel = shareActivity.messageList.get(shareActivity.messageList.size() - 1);
				// In a group chat the sender's number is resolved to a contact name, falling back
				// to the number itself; one-to-one chats pass a null name.
				if (shareActivity.chatType == 1 && sessionModel.getWho() != null) {
					name = shareActivity.nameResolver.lookupName(sessionModel.getWho());
					if (name == null) {
						// 如果通讯录中没有这个人
						name = sessionModel.getWho();
					}
				} else {
					name = null;
				}
			} else {
				sessionModel = new MessageModel();
				sessionModel.setTime(System.currentTimeMillis());
				sessionModel.setSessionId(sessionId);
				sessionModel.setContent("无记录");
			}
			shareActivity.msgDbDao.updateSessionListBySessionId(sessionModel, name);

			new SessionLoadTask(shareActivity.context, sessionId)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shareActivity.msgDbDao);
		}
	}
}
