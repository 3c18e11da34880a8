/*
 * Handles a dialog's dismiss event by calling dismiss() on that same dialog, doing nothing else
 * with the create-folder activity it holds.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final CreatePicFolderActivity activity;

	DialogDismissListener(CreatePicFolderActivity createPicFolderActivity) {
		this.activity = createPicFolderActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}

}
