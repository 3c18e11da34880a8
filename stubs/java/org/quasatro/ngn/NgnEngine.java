// Stand-in for the SIP engine (org.quasatro.ngn.NgnEngine of the doubango-style stack): holds the
// services (SIP, configuration, network, sound, contacts), starts the app's native service and arms the
// keep-alive alarm on start(), and stops them again. No SIP stack runs; see NgnSipService.
package org.quasatro.ngn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.quasatro.ngn.services.INgnConfigurationService;
import org.quasatro.ngn.services.INgnContactService;
import org.quasatro.ngn.services.INgnNetworkService;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.services.INgnSoundService;
import org.quasatro.ngn.services.impl.NgnConfigurationService;
import org.quasatro.ngn.services.impl.NgnContactService;
import org.quasatro.ngn.services.impl.NgnNetworkService;
import org.quasatro.ngn.services.impl.NgnSipService;
import org.quasatro.ngn.services.impl.NgnSoundService;
import org.quasatro.ngn.utils.AlarmTools;

public class NgnEngine {
    protected static NgnEngine sInstance;

    protected NotificationManager mNotifManager;
    protected boolean mStarted;
    /** 1 once a login has registered, 0 after logout (set by the app). */
    public int action;

    private final NgnSipService mSipService = new NgnSipService();
    private final NgnConfigurationService mConfigurationService = new NgnConfigurationService();
    private final NgnNetworkService mNetworkService = new NgnNetworkService();
    private final NgnSoundService mSoundService = new NgnSoundService();
    private final NgnContactService mContactService = new NgnContactService();

    public static NgnEngine getInstance() {
        if (sInstance == null) {
            sInstance = new NgnEngine();
        }
        return sInstance;
    }

    protected NgnEngine() {
        Context context = NgnApplication.getContext();
        if (context != null) {
            mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public synchronized boolean start() {
        if (mStarted) {
            return true;
        }
        Context context = NgnApplication.getContext();
        if (mNotifManager == null && context != null) {
            mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mSipService.start();
        mNetworkService.start();
        mSoundService.start();
        mStarted = true;
        Class nativeService = getNativeServiceClass();
        if (context != null && nativeService != null) {
            context.startService(new Intent(context, nativeService));
        }
        new AlarmTools().setAlarm();
        return true;
    }

    public synchronized boolean stop() {
        if (!mStarted) {
            return true;
        }
        mSipService.stop();
        mSoundService.stop();
        mNetworkService.stop();
        mStarted = false;
        Context context = NgnApplication.getContext();
        Class nativeService = getNativeServiceClass();
        if (context != null && nativeService != null) {
            context.stopService(new Intent(context, nativeService));
        }
        return true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public Class getNativeServiceClass() {
        return NgnNativeService.class;
    }

    public INgnSipService getSipService() {
        return mSipService;
    }

    public INgnConfigurationService getConfigurationService() {
        return mConfigurationService;
    }

    public INgnNetworkService getNetworkService() {
        return mNetworkService;
    }

    public INgnSoundService getSoundService() {
        return mSoundService;
    }

    public INgnContactService getContactService() {
        return mContactService;
    }
}
