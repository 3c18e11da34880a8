/*
 * Click handler that hangs up the call on its ScreenAV, whichever view was tapped.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

class ScreenActionClickListener implements View.OnClickListener {
    final ScreenAV screen;

    ScreenActionClickListener(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        screen.hangUp();
    }
}
