// Stand-in for the SIP engine's background service base (org.quasatro.ngn.NgnNativeService): a plain
// Service that the engine starts on start(); subclasses register their receivers in onStart.
package org.quasatro.ngn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NgnNativeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
