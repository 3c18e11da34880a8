/*
 * Master reminder switch: it saves the checked state under "sp_remind" and shows or hides the
 * activity's detail options. The view changes only when putBoolean returns true, so the screen
 * follows the stored value.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

class RemindMasterListener implements CompoundButton.OnCheckedChangeListener {
	final MessageRemindActivity activity;
	
	RemindMasterListener(MessageRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean aIsChecked) {
		if (PreferenceUtils.putBoolean(activity.context, "sp_remind",
				aIsChecked)) {
			activity.setDetailsVisible(aIsChecked);
		}
	}
}
