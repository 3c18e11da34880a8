// Stand-in for the SIP engine's application holder (org.quasatro.ngn.NgnApplication of the doubango-style
// SIP stack the app embeds): it keeps the application context, a partial wake lock held while SIP is
// registered, and hands out the sensor manager. Nothing here goes on a network.
package org.quasatro.ngn;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;

public class NgnApplication {
    private static NgnApplication sInstance;
    private static Context sContext;
    private static PowerManager.WakeLock sPowerLock;

    public static synchronized NgnApplication getInstance() {
        if (sInstance == null) {
            sInstance = new NgnApplication();
        }
        return sInstance;
    }

    /** Keeps the application context for the engine and its services. */
    public void initSiP(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static SensorManager getSensorManager() {
        return sContext == null ? null : (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized boolean acquirePowerLock() {
        if (sContext == null) {
            return false;
        }
        if (sPowerLock == null) {
            PowerManager pm = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return false;
            }
            sPowerLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ngn:sip");
            sPowerLock.setReferenceCounted(false);
        }
        sPowerLock.acquire();
        return true;
    }

    public static synchronized boolean releasePowerLock() {
        if (sPowerLock != null && sPowerLock.isHeld()) {
            sPowerLock.release();
        }
        return true;
    }

    public static synchronized boolean isPowerLockHeld() {
        return sPowerLock != null && sPowerLock.isHeld();
    }
}
