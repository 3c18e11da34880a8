/*
 * Dialog button listener that passes every click to AddVoiceTaskActivity.onConfirm, whatever the
 * button index is.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AddVoiceTaskActivity activity;

	ConfirmClickListener(AddVoiceTaskActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.onConfirm();
	}
}
