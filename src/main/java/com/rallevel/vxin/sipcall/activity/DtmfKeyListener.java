/*
 * Sends a DTMF tone for the tapped keypad view, with the tone number parsed from the view's tag by
 * NgnStringUtils.parseInt using -1 as the fallback; nothing is sent while no session exists.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.View;

import org.quasatro.ngn.utils.NgnStringUtils;

class DtmfKeyListener implements View.OnClickListener {
    final ScreenAV screen;

    DtmfKeyListener(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        if (screen.avSession != null) {
            screen.avSession.sendDTMF(NgnStringUtils.parseInt(v.getTag().toString(), -1));
        }
    }
}
