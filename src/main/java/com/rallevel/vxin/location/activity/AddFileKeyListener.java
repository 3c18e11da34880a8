/*
 * Dismisses the dialog it is attached to on any key event, then returns false so the event is not
 * marked as consumed.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AddFileKeyListener implements android.content.DialogInterface.OnKeyListener {

	AddFileKeyListener(AddFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.dismiss();
		return false;
	}

	final AddFileActivity activity;
}
