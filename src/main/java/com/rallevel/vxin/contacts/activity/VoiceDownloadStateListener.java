/*
 * Playback callbacks for a freshly downloaded clip, which reach the voice screen through the
 * download callback: refresh stops the play animation and release starts it.
 */
package com.rallevel.vxin.contacts.activity;

import com.rallevel.vxin.message.MessageCallback;

class VoiceDownloadStateListener implements MessageCallback {

    final VoiceDownloadCallback parent;

    VoiceDownloadStateListener(VoiceDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void refresh() {
        parent.parent.activity.stopPlayAnimation();
    }

    @Override
    public void release() {
        parent.parent.activity.startPlayAnimation();
    }
}
