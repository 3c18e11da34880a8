/*
 * Saves the vibrate switch under the "sp_vibrate" preference key on every toggle. The putBoolean
 * result is discarded and the screen is left unchanged.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

class VibrateListener implements CompoundButton.OnCheckedChangeListener {
	
	final MessageRemindActivity activity;

	VibrateListener(MessageRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean aIsChecked) {
		PreferenceUtils.putBoolean(activity.context, "sp_vibrate", aIsChecked);
	}
}
