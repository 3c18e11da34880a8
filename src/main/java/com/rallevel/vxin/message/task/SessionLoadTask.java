/*
 * Loads one session by group id on a background thread, using the MsgDbDao passed to execute, and
 * sets its unread count from the same DAO. On the main thread it broadcasts the session as the
 * "item" extra of LIST_REFRESH_ACTION. Only the first DAO is used, so execute needs at least one.
 * A session that is not found is broadcast as null.
 */
package com.rallevel.vxin.message.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

public class SessionLoadTask extends AsyncTask<MsgDbDao, Void, MessageSessionModel> {

	private Context context;
	private String sessionGroupId;

	public SessionLoadTask(Context context, String sessionGroupId) {
		this.context = context;
		this.sessionGroupId = sessionGroupId;
	}

	@Override
	protected MessageSessionModel doInBackground(MsgDbDao... params) {
		return loadSession(params);
	}

	@Override
	protected void onPostExecute(MessageSessionModel result) {
		broadcastSession(result);
	}

	protected MessageSessionModel loadSession(final MsgDbDao[] params) {

		MessageSessionModel session = params[0].getSessionByGroupID(sessionGroupId);
		// The unread count is queried even when no session was found; it is applied only to a
		// non-null session.
		int unreadNum = params[0].queryAllNoReadCountMessage(sessionGroupId + "");
		if (session != null) {
			session.setUnreadCount(unreadNum);
		}

		return session;
	}

	protected void broadcastSession(MessageSessionModel messageSessionModel) {
		Intent mIntent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
		mIntent.putExtra("item", messageSessionModel);
		context.sendBroadcast(mIntent);
		super.onPostExecute(messageSessionModel);
	}
}
