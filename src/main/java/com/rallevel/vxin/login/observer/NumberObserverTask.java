package com.rallevel.vxin.login.observer;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

/**
 * Reads the newest SMS in the inbox and hands its digits (the verify code) to the login screen's
 * handler as message 32.
 */
class NumberObserverTask implements Runnable {
	private final NumberObserver observer;

	NumberObserverTask(NumberObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		try {
			cursor = observer.context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				if (body != null) {
					Message msg = observer.handler.obtainMessage(32, observer.filterDigits(body));
					observer.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
