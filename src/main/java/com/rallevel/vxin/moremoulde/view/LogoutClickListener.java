/*
 * Confirm-button handler for the logout dialog. It dismisses and clears SettingActivity.dialog
 * first, then has the LoginManager singleton log out without forcing.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.login.manager.LoginManager;
import com.rallevel.vxin.utils.ConfirmClickListener;

class LogoutClickListener implements ConfirmClickListener {
	final SettingActivity activity;

	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		LoginManager.getInstance(activity.context).logoutWithoutForce(
				activity.context);
	}
}
