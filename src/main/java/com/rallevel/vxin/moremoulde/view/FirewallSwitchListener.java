package com.rallevel.vxin.moremoulde.view;

import android.view.View;
import android.widget.CompoundButton;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

class FirewallSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final FirewallActivity activity;
	
	FirewallSwitchListener(FirewallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// Layouts change only when putBoolean reports success, so the screen matches the stored
		// "porbid_switch". The time rows and their dividers show or hide together.
		if (PreferenceUtils.putBoolean(activity.context, "porbid_switch",
				checked)) {
			activity.setDividersVisible(checked);
		}

	}

}
