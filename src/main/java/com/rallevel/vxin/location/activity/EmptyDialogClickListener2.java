/*
 * Dialog button handler with an empty body, so choosing that button changes nothing in the
 * activity.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
	EmptyDialogClickListener2(AddLocationTypeAdminerActivity ta) {
		this.activity = ta;
	}

	final AddLocationTypeAdminerActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
