package com.rallevel.vxin.notice.activity;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class VoicePlayListener implements MessageCallback {

    final VoiceDownloadCallback callback;

    VoicePlayListener(final VoiceDownloadCallback callbackImp) {
        callback = callbackImp;
    }

    /**
     * Puts the static icon back, stops the animation and clears playing.
     */
    @Override
    public void refresh() {
        callback.activity.voiceIcon
                .setImageResource(R.drawable.attach_voice_blue);
        callback.activity.voiceIcon.clearAnimation();
        callback.activity.playing = false;
    }

    @Override
    public void release() {
        // The animation resource must be set before getDrawable is cast to AnimationDrawable.
        callback.activity.voiceIcon.setImageResource(R.anim.sound_play_anim);
        callback.activity.voiceAnimation = (AnimationDrawable) callback.activity.voiceIcon
                .getDrawable();
        callback.activity.voiceAnimation.start();
        callback.activity.playing = true;
    }
}
