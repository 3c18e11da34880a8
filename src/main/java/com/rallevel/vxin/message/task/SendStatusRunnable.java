/*
 * Reports a message state update for a receiver/sender pair through
 * SendMessageHandler.updateMsgState, using the current time and a fixed server address. It then
 * writes two entries to the "imp" log: the handler's request string with its SMS XML, and the
 * request string with the result.
 */
package com.rallevel.vxin.message.task;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.SendMessageHandler;

public class SendStatusRunnable implements Runnable {

	private String sender;
	private String receiver;
	private long timestamp;
	private Context context;

	public SendStatusRunnable(String sender, String receiver, long timestamp,
			Context c) {
		this.sender = sender;
		this.receiver = receiver;
		this.timestamp = timestamp;
		this.context = c;
	}

	@Override
	public void run() {

		Log.i("Orlan", "rec = " + receiver + " send = " + sender);
		// The receiver is passed before the sender.
		String result = SendMessageHandler.updateMsgState(receiver, sender,
				System.currentTimeMillis(), com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));
		String smsxml = SendMessageHandler.getSmsxml();
		String requestString = SendMessageHandler.getRequestString();
		AppLogger.writeLogToFile(context, "imp", AppLogger
				.formatLogInfo(0, requestString, smsxml));
		AppLogger.writeLogToFile(context, "imp", AppLogger
				.formatLogInfo(1, requestString, result));

	}

}
