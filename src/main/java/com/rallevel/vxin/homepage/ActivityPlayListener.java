/*
 * Drives the activity's voice icon from playback callbacks. release swaps in the playing
 * animation, starts it and disables the icon; refresh clears the animation, restores the idle icon
 * and enables it again.
 */
package com.rallevel.vxin.homepage;

import android.graphics.drawable.AnimationDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.MessageCallback;

class ActivityPlayListener implements MessageCallback {
	final ActivityDownloadCallback parent;

	ActivityPlayListener(ActivityDownloadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void refresh() {
		parent.activity.holder.voiceIcon.setEnabled(true);
		parent.activity.holder.voiceIcon.clearAnimation();
		parent.activity.holder.voiceIcon.setImageResource(R.drawable.attach_voice);
	}

	@Override
	public void release() {
		// While the animation runs the icon is disabled, so further taps on it are not delivered
		// until refresh enables it.
		parent.activity.holder.voiceIcon.setImageResource(R.anim.sound_play_anim);
		((AnimationDrawable) parent.activity.holder.voiceIcon.getDrawable()).start();
		parent.activity.holder.voiceIcon.setEnabled(false);
	}

}
