/*
 * Timer job that pushes blank packets on the ScreenAV session, counting them in the static
 * ScreenAV.blankPacketCount. Runs at counts 0, 1 and 2 push a packet, and the run at count 3
 * cancels the task and resets the count to 0.
 */
package com.rallevel.vxin.sipcall.activity;

import android.util.Log;

import java.util.TimerTask;

class BlankPacketTask extends TimerTask {
    final ScreenAV screen;

    BlankPacketTask(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Log.d(ScreenAV.TAG, "Resending Blank Packet " + String.valueOf(ScreenAV.blankPacketCount));

        if (ScreenAV.blankPacketCount >= 3) {
            cancel();
            ScreenAV.blankPacketCount = 0;
        } else {
            if (screen.avSession != null) {
                screen.avSession.pushBlankPacket();
            }

            ScreenAV.blankPacketCount++;
        }
    }
}
