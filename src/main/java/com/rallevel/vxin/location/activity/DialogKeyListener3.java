package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener3 implements DialogInterface.OnKeyListener {
	DialogKeyListener3(publishPostDynamicActivity activity) {
		this.activity=activity;
	}

	final publishPostDynamicActivity activity;

	/**
	 * The back key closes the dialog. Returning false lets the key still be handled as usual.
	 */
	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		if (arg1 == KeyEvent.KEYCODE_BACK) {
			arg0.dismiss();
		}
		return false;
	}
}
