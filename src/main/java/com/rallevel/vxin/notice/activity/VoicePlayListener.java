/*
 * Playback callback that switches the task detail screen's voice icon between the static blue
 * image and a running frame animation, keeping isPlaying in step with it.
 */
package com.rallevel.vxin.notice.activity;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class VoicePlayListener implements MessageCallback {

    final VoiceDownloadCallback callback;

    VoicePlayListener(final VoiceDownloadCallback callbackImp) {
        callback = callbackImp;
    }

    @Override
    public void refresh() {
        callback.activity.mIvAttachVoice
                .setImageResource(R.drawable.attach_voice_blue);
        callback.activity.mIvAttachVoice.clearAnimation();
        callback.activity.isPlaying = false;
    }

    @Override
    public void release() {
        // The animation resource must give an AnimationDrawable, because the cast below fails for
        // any other drawable.
        callback.activity.mIvAttachVoice.setImageResource(R.anim.sound_play_anim);
        callback.activity.anim = (AnimationDrawable) callback.activity.mIvAttachVoice
                .getDrawable();
        callback.activity.anim.start();
        callback.activity.isPlaying = true;
    }
}
