/*
 * Dialog button listener for AddTaskTypeAdminerActivity whose onClick does nothing, so the button
 * runs no activity code.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final AddTaskTypeAdminerActivity activity;

	EmptyClickListener(AddTaskTypeAdminerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
