package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Closes the dialog on any key. Returning false leaves the key event unconsumed.
 */
class CreateFolderKeyListener implements DialogInterface.OnKeyListener {
	
	final CreateFolderActivity activity;

	CreateFolderKeyListener(CreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		dialoginterface.dismiss();
		return false;
	}
}
