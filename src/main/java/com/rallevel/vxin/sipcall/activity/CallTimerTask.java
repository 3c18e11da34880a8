/*
 * Timer job that computes the elapsed call time as now minus the session start time and posts it
 * to the UI thread. It does nothing while the session or the duration view is missing.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.Date;
import java.util.TimerTask;

class CallTimerTask extends TimerTask {
    final ScreenAV screen;

    CallTimerTask(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.avSession == null || screen.durationView == null) {
            return;
        }
        synchronized (screen.durationView) {
            final Date now = new Date();
            // Elapsed milliseconds wrapped in a Date; a call that started 65,000 ms ago gives new
            // Date(65000), which ElapsedTimeUpdater formats with durationFormat.
            final Date d = new Date(now.getTime() - screen.avSession.getStartTime());
            screen.runOnUiThread(new ElapsedTimeUpdater(this, d));
        }
    }
}
