package com.dorvonor.gz.http_wmmp.brocast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;

/**
 * 定时申请token: the alarm set by startTimingToken fires here, and a new token is applied for.
 */
public class ApplyTokenReceiver extends BroadcastReceiver {

	public static final String ACTION_APPLY_TOKEN = "com.dorvonor.gz.http_wmmp.ACTION_APPLY_TOKEN";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_APPLY_TOKEN.equals(intent.getAction())) {
			SimpleBizAccess_httpwmmp.applyToken(context, null);
		}
	}

	/**
	 * Sets the one alarm that applies for the next token after delayMillis; a later call replaces
	 * an earlier one.
	 */
	public static void startTimingToken(Context context, long delayMillis) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delayMillis, pendingIntent(context));
	}

	/** Cancels the alarm set by startTimingToken. */
	public static void stopTimingToken(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent(context));
	}

	private static PendingIntent pendingIntent(Context context) {
		Intent intent = new Intent(context, ApplyTokenReceiver.class);
		intent.setAction(ACTION_APPLY_TOKEN);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
