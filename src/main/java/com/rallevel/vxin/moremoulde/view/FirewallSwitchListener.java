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
		// "porbid_switch". All four option layouts show or hide together.
		if (PreferenceUtils.putBoolean(activity.context, "porbid_switch",
				checked)) {
			if (checked) {
				activity.firstOptionLayout.setVisibility(View.VISIBLE);
				activity.thirdOptionLayout.setVisibility(View.VISIBLE);
				activity.secondOptionLayout.setVisibility(View.VISIBLE);
				activity.fourthOptionLayout.setVisibility(View.VISIBLE);
			} else {
				activity.firstOptionLayout.setVisibility(View.GONE);
				activity.thirdOptionLayout.setVisibility(View.GONE);
				activity.secondOptionLayout.setVisibility(View.GONE);
				activity.fourthOptionLayout.setVisibility(View.GONE);
			}
		}

	}

}
