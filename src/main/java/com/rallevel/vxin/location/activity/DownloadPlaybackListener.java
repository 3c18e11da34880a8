/*
 * Playback callback for the detail's voice attachment: release swaps the icon to the sound-play
 * animation, stores its drawable in voiceAnimation and starts it, and refresh restores the static
 * voice icon.
 */
package com.rallevel.vxin.location.activity;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class DownloadPlaybackListener implements MessageCallback {
    final DownloadCallback2 parent;

    DownloadPlaybackListener(DownloadCallback2 downloadCallback) {
        this.parent = downloadCallback;
    }

    @Override
    public void refresh() {
        this.parent.detail.attachVoiceView.setImageResource(R.drawable.attach_voice);
        this.parent.detail.attachVoiceView.clearAnimation();
    }

    @Override
    public void release() {
        // The drawable is cast to AnimationDrawable, so this resource has to yield an animation
        // drawable.
        this.parent.detail.attachVoiceView.setImageResource(R.anim.sound_play_anim);
        this.parent.detail.voiceAnimation = (AnimationDrawable)this.parent.detail.attachVoiceView.getDrawable();
        this.parent.detail.voiceAnimation.start();
    }
}
