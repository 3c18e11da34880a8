/*
 * Dismiss listener that is bound to an AddVoiceTaskActivity. When a dialog reports dismissal, it
 * calls dismiss on that dialog again.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

	DialogDismissListener(AddVoiceTaskActivity voicetaskactivity) {
		super();
		activity = voicetaskactivity;
	}

	final AddVoiceTaskActivity activity;

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}

}
