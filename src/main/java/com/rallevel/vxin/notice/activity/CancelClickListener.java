/*
 * Dialog button listener for AddVoiceTaskActivity whose onClick does nothing, so pressing the
 * button runs no activity code.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AddVoiceTaskActivity activity;

	CancelClickListener(AddVoiceTaskActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
