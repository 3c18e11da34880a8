/*
 * Fills each returned chat session with its unread count from MsgDbDao, then shows the sessions if
 * there are any and refreshes the views either way.
 */
package com.rallevel.vxin.group.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.Iterator;

class UnreadCountCallback implements ChatCallback {
	final SearchMemberActivity activity;

	UnreadCountCallback(SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(CallbackModel result) {
		// The result data must be a non-null list of MessageSessionModel, or the cast or iteration
		// fails.
		ArrayList<MessageSessionModel> sessions = (ArrayList) result.getResultData();
		for (Iterator iterator = sessions.iterator(); iterator.hasNext();) {
			MessageSessionModel session = (MessageSessionModel) iterator.next();
			// One database query per session, keyed by the session id as text; 3 sessions mean 3
			// queries on the callback's thread.
			session.setUnreadCount(MsgDbDao.getInstance().queryAllNoReadCountMessage(
					session.getId() + ""));
		}
		if (sessions.size() > 0)
			activity.showChatRecords(sessions);
		activity.refreshViews();
	}

	@Override
	public void Download_cb(long size, long flength) {

	}
}
