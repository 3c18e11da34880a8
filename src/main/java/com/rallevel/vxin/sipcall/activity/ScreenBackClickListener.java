/*
 * Back button handler for the call screen; tapping it hangs up the call through hangUp.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

class ScreenBackClickListener implements View.OnClickListener {
    final ScreenAV screen;

    ScreenBackClickListener(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        screen.hangUp();
    }
}
