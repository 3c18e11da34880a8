/*
 * Passes playback callbacks to the voice screen: refresh stops the play animation and release
 * starts it, and each call logs the change.
 */
package com.rallevel.vxin.contacts.activity;

import android.util.Log;

import com.rallevel.vxin.message.MessageCallback;

class CardVoiceStateListener implements MessageCallback {

    final CardVoiceActivity activity;

    CardVoiceStateListener(CardVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.stopPlayAnimation();
        Log.i("Vinice", "stop");
    }

    @Override
    public void release() {
        activity.startPlayAnimation();
        Log.i("Vinice", "start");
    }
}
