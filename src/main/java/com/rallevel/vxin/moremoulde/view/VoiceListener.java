/*
 * Saves the voice switch under the "sp_voice" preference key on every toggle. The putBoolean
 * result is discarded and the screen is left unchanged.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

class VoiceListener implements CompoundButton.OnCheckedChangeListener {
	
	final MessageRemindActivity activity;

	VoiceListener(MessageRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean aIsChecked) {
		PreferenceUtils.putBoolean(activity.context, "sp_voice", aIsChecked);
	}
}
