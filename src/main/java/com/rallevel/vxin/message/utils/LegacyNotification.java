package com.rallevel.vxin.message.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * What Notification.setLatestEventInfo did before Android 6 took it away: the title, the text and
 * the intent that a tap sends.
 */
public class LegacyNotification {

	public static void setLatestEventInfo(Notification notification, Context context,
			CharSequence title, CharSequence text, PendingIntent contentIntent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = contentIntent;
	}
}
