/*
 * Handler on the looper of the thread that builds it. Message code 1 carries a numeric String in
 * obj, which is parsed with Integer.valueOf and passed to processHandlerMessage; other codes are
 * ignored, and a non-numeric string throws NumberFormatException.
 */
package com.rallevel.vxin.sipcall.activity;

import android.os.Handler;
import android.os.Message;

class ScreenAVHandler extends Handler {
    final ScreenAV screen;

    ScreenAVHandler(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                final String number = (String) msg.obj;
                screen.processHandlerMessage(Integer.valueOf(number));
                break;

            default:
                break;
        }
    }
}
