/*
 * Cancels the ongoing call, sets the status of the call log row SipEventReceiver.lastCallLogId to
 * "4", then broadcasts the call log update action so screens that listen for it can refresh.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.sipcall.receiver.SipEventReceiver;

class CallLogClickListener implements View.OnClickListener {
    final ScreenAV screen;

    CallLogClickListener(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        screen.cancelCall();

        CallLogDao callLogDao = new CallLogDao(screen);
        callLogDao.updateStatusById(SipEventReceiver.lastCallLogId, "4");
        screen.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
    }
}
