/*
 * Confirm handler for the forced-logout tips dialog: it dismisses the dialog and clears the
 * activity's reference to it.
 */
package com.rallevel.vxin.login.ui;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;

class ForceLogoutListener implements ConfirmClickListener {

	final LoginActivity activity;

	ForceLogoutListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.forceDialog.dismiss();
		activity.forceDialog = null;
	}

}
