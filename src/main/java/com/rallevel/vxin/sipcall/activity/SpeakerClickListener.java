/*
 * Toggles the speakerphone on the session and flips ScreenAV.speakerOff, choosing the icon from
 * the flag's previous value: if the flag was true, the speaker-on icon is shown. The flag is the
 * only state kept here, so it must start out matching the real audio route.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;
import android.widget.ImageButton;

import com.clock.scf.xin.R;

class SpeakerClickListener implements View.OnClickListener {
    final ScreenAV screen;
    private final ImageButton speakerButton;

    SpeakerClickListener(final ScreenAV screen, final ImageButton speakerButton) {
        this.screen = screen;
        this.speakerButton = speakerButton;
    }

    @Override
    public void onClick(final View v) {
        screen.avSession.toggleSpeakerphone();
        if (screen.speakerOff) {
            speakerButton.setImageResource(R.drawable.speaker_on_icon);
        } else {
            speakerButton.setImageResource(R.drawable.speaker_off);
        }
        screen.speakerOff = !screen.speakerOff;
    }
}
