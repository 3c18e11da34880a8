/*
 * Dismiss listener that calls dismiss again on the dialog it was notified for, leaving the
 * activity untouched.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class DialogDismissListener4 implements DialogInterface.OnDismissListener {
	DialogDismissListener4(publishPostDynamicActivity activity) {
		this.activity=activity;
	}
	final publishPostDynamicActivity activity;
	@Override
	public void onDismiss(DialogInterface arg0) {
		arg0.dismiss();

	}
}
