/*
 * Saves the show-detail switch under "sp_show_detail". The putBoolean result is ignored and no
 * view changes, unlike the master reminder switch.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

class ShowDetailListener implements CompoundButton.OnCheckedChangeListener {
	final MessageRemindActivity activity;
	
	ShowDetailListener(MessageRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean aIsChecked) {
		PreferenceUtils.putBoolean(activity.context, "sp_show_detail", aIsChecked);
	}
}
