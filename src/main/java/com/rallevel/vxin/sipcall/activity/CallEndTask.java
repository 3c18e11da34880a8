/*
 * Timer job that moves to the UI thread to close the call screen and log out through
 * FinishActivityRunnable.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.TimerTask;

class CallEndTask extends TimerTask {
    final ScreenAV screen;

    CallEndTask(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.runOnUiThread(new FinishActivityRunnable(this));
    }
}
