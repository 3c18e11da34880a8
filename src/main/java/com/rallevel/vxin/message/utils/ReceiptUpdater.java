/*
 * A Runnable that reports a phone number's status through SendMessageHandler. When the reply is
 * JSON, it marks the receipt of the message named by its messageId as 1 in MsgDbDao.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.util.Log;

import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.message.dao.MsgDbDao;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiptUpdater implements Runnable {
	private Context context;
	private String  status;
	private String  telNumber;

	public ReceiptUpdater(String telNumber, String status, Context context) {
		this.telNumber = telNumber;
		this.status    = status;
		this.context   = context;
	}

	@Override
	public void run() {
		Log.i("Jorin", "start");
		String updateStatus = SendMessageHandler.updateAppTelStatus(telNumber, status);
		Log.i("Jorin", "updateStatus = " + updateStatus);
		// A null reply skips the update. Malformed JSON or a missing messageId throws
		// JSONException, which is only printed.
		if (updateStatus != null) {
			try {
				JSONObject updateJson = new JSONObject(updateStatus);
				MsgDbDao.getInstance().updateMessageReceiptByMessageId(updateJson.getString("messageId"), 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
