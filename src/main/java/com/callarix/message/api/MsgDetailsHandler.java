package com.callarix.message.api;

import android.content.Context;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

/**
 * Messages of one chat from the local store. Each call answers its callback before it returns.
 */
public class MsgDetailsHandler {

	private final Context context;
	private final MsgDbDao dbDao;

	public MsgDetailsHandler(Context context) {
		this.context = context;
		this.dbDao = MsgDbDao.getInstance();
	}

	/**
	 * One page of a chat's messages, oldest first: skips the offset newest ones and takes count.
	 * The result is an ArrayList of MessageModel.
	 */
	public void getChatMsgByGroupId(String chatId, int offset, int count,
			ChatCallback callback) {
		ArrayList list = dbDao.getMessageBySessionId(chatId, offset, count);
		CallbackModel back = new CallbackModel();
		back.setResultCode(0);
		back.setResultData(list != null ? list : new ArrayList());
		callback.onResult(back);
	}

	/** The chat's messages of one category, oldest first, as an ArrayList of MessageModel. */
	public void getChatMediaByGroupId(String chatId, String category,
			ChatCallback callback) {
		ArrayList list = dbDao.getMessageMediasBySessionId(chatId, category);
		CallbackModel back = new CallbackModel();
		back.setResultCode(0);
		back.setResultData(list);
		callback.onResult(back);
	}

	/** Whether the chat holds any message of the category. */
	public void getBooleanChatMediaByGroupId(String chatId, String category,
			TaskCallback callback) {
		callback.onResult("1".equals(dbDao.getBooleanMessageMediasBySessionId(chatId,
				category)));
	}
}
