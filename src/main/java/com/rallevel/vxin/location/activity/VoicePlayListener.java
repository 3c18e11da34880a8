/*
 * Playback callback for the detail's voice attachment icon: release shows the sound-play
 * animation, keeps its drawable in voiceAnimation and starts it, and refresh restores the static
 * voice icon and clears the animation.
 */
package com.rallevel.vxin.location.activity;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class VoicePlayListener implements MessageCallback {
    final LocationTaskDetail detail;

    VoicePlayListener(LocationTaskDetail locationTaskDetail) {
        this.detail = locationTaskDetail;
    }

    @Override
    public void refresh() {
        this.detail.attachVoiceView.setImageResource(R.drawable.attach_voice);
        this.detail.attachVoiceView.clearAnimation();
    }

    @Override
    public void release() {
        this.detail.attachVoiceView.setImageResource(R.anim.sound_play_anim);
        this.detail.voiceAnimation = (AnimationDrawable)this.detail.attachVoiceView.getDrawable();
        this.detail.voiceAnimation.start();
    }
}
