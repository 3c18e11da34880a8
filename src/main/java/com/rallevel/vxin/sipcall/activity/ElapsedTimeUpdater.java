/*
 * Runs on the UI thread to write an elapsed time, computed earlier, into ScreenAV's duration view
 * with the shared durationFormat; any exception while formatting or setting the text is swallowed.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.Date;

class ElapsedTimeUpdater implements Runnable {
    private final Date elapsed;
    final CallTimerTask timerTask;

    ElapsedTimeUpdater(final CallTimerTask timerTask, final Date elapsed) {
        this.timerTask = timerTask;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        try {
            timerTask.screen.durationView.setText(ScreenAV.durationFormat.format(elapsed));
        } catch (final Exception e) {
        }
    }
}
