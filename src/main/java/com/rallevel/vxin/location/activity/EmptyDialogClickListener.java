/*
 * Dialog button handler whose click does nothing, so choosing that button makes no change to
 * DelPositionTypeActivity or its list.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final DelPositionTypeActivity activity;

	EmptyDialogClickListener(DelPositionTypeActivity delPositionTypeActivity) {
		this.activity = delPositionTypeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
