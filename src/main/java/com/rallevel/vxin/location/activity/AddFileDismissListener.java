/*
 * Dismiss callback for a dialog shown by AddFileActivity; it only calls dismiss on the same dialog
 * again.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class AddFileDismissListener implements DialogInterface.OnDismissListener {
	final AddFileActivity activity;
	AddFileDismissListener(AddFileActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}
}
