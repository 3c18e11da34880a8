/*
 * Cancel-button handler that dismisses the SettingActivity's current dialog, then nulls the shared
 * field so no dismissed dialog stays referenced.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class CloseDialogListener implements CancelClickListener {

	final SettingActivity activity;

	CloseDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}
}
