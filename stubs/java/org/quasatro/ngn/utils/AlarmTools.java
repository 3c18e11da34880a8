// Stand-in for the SIP engine's keep-alive alarm helper (org.quasatro.ngn.utils.AlarmTools): arms a
// one-shot alarm PERIOD_MS ahead that broadcasts to org.quasatro.ngn.broadcastReceiver.AlarmReceiver
// (which re-arms it on each tick), and keeps the counts of OPTIONS sent and answered.
package org.quasatro.ngn.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.quasatro.ngn.NgnApplication;

public class AlarmTools {
    public static final String ACTION_KEEP_ALIVE = "org.quasatro.ngn.action.KEEP_ALIVE";
    public static final long PERIOD_MS = 60 * 1000;

    public static int optionSend = 0;
    public static int optionReceive = 0;

    private final Context mContext;

    public AlarmTools() {
        mContext = NgnApplication.getContext();
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(ACTION_KEEP_ALIVE);
        intent.setClassName(mContext, "org.quasatro.ngn.broadcastReceiver.AlarmReceiver");
        return PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAlarm() {
        if (mContext == null) {
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PERIOD_MS, pendingIntent());
        }
    }

    public void cancleAlarm() {
        if (mContext == null) {
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent());
        }
    }
}
