package com.callarix.message.api;

import android.content.Context;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

/**
 * Chat sessions in the local store. Each call answers its callback before it returns.
 */
public class MsgChatHandler {

	private final Context context;
	private final MsgDbDao dbDao;

	public MsgChatHandler(Context context) {
		this.context = context;
		this.dbDao = MsgDbDao.getInstance();
	}

	/** Stores a new session with its contacts; the result is its local id (chatId). */
	public void createChat(MessageSessionModel session, String myPhone,
			ChatCallback callback) {
		String chatId = dbDao.insertMessageFirst(session, myPhone);
		CallbackModel back = new CallbackModel();
		back.setResultCode(chatId != null ? 0 : -1);
		back.setResultData(chatId);
		callback.onResult(back);
	}

	/** The sessions of this user, newest first, as an ArrayList of MessageSessionModel. */
	public void getAllChats(String myPhone, ChatCallback callback) {
		ArrayList sessions = dbDao.queryMessageSessionByTel(myPhone);
		CallbackModel back = new CallbackModel();
		back.setResultCode(0);
		back.setResultData(sessions != null ? sessions : new ArrayList());
		callback.onResult(back);
	}

	/** Deletes a session with its messages and contacts; the result is a Long, -1 on failure. */
	public void deleteChat(String chatId, ChatCallback callback) {
		long rows;
		try {
			rows = dbDao.deleteMessageSessionBySessionId(chatId);
		} catch (Exception e) {
			e.printStackTrace();
			rows = -1L;
		}
		CallbackModel back = new CallbackModel();
		back.setResultCode(rows == -1L ? -1 : 0);
		back.setResultData(Long.valueOf(rows));
		callback.onResult(back);
	}
}
