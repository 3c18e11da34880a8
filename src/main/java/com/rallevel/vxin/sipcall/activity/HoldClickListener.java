/*
 * Toggles hold on the current AV session. A locally held call is resumed, otherwise the call is
 * put on hold, and the button image is swapped to match. The click assumes avSession is already
 * set.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;
import android.widget.ImageButton;

import com.clock.scf.xin.R;

class HoldClickListener implements View.OnClickListener {
    final ScreenAV screen;
    private final ImageButton holdButton;

    HoldClickListener(final ScreenAV screen, final ImageButton holdButton) {
        this.screen = screen;
        this.holdButton = holdButton;
    }

    @Override
    public void onClick(final View v) {
        if (screen.avSession.isLocalHeld()) {
            screen.avSession.resumeCall();
            holdButton.setImageResource(R.drawable.video_resume);
        } else {
            screen.avSession.holdCall();
            holdButton.setImageResource(R.drawable.video_hold);
        }
    }
}
