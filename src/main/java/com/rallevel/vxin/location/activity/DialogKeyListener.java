package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final CreatePicFolderActivity activity;

	DialogKeyListener(CreatePicFolderActivity createPicFolderActivity) {
		this.activity = createPicFolderActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The back key closes the dialog. Returning false leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
		}
		return false;
	}

}
