/*
 * Reacts to a dialog's dismissal by calling dismiss on that same dialog; the held activity is not
 * used here.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class CreateFolderDismissListener implements DialogInterface.OnDismissListener {
	final CreateFolderActivity activity;

	CreateFolderDismissListener(CreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}
}
