/*
 * OK-button handler of the update check dialog; it only dismisses UpdateChecker's check dialog.
 */
package com.rallevel.vxin.app.update;

import android.content.DialogInterface;

class DismissCheckListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	DismissCheckListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.checkDialog.dismiss();
	}
}
