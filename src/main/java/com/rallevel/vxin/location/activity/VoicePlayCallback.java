/*
 * Reports voice playback events back to AssetCardDetailActivity through the DownloadCallback that
 * created it. refresh stops playback there, and release sets the play button's background to the
 * sound animation and starts it.
 */
package com.rallevel.vxin.location.activity;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class VoicePlayCallback implements MessageCallback {

  final DownloadCallback owner;

  VoicePlayCallback(DownloadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void refresh() {
    owner.owner.activity.stopVoicePlayback();
  }

  @Override
  public void release() {
    playAnimation();
  }

  private void playAnimation() {
    owner.owner.activity.playVoiceButton.setBackgroundResource(R.anim.sound_play_anim);
    owner.owner.activity.playAnimation =
        (AnimationDrawable) owner.owner.activity.playVoiceButton.getBackground();
    owner.owner.activity.playAnimation.start();
  }
}
