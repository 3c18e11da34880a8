package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {

	DialogKeyListener(AddVoiceTaskActivity voicetaskactivity) {
		super();
		activity = voicetaskactivity;
	}

	/**
	 * The back key, down or up, dismisses the dialog. Returning false leaves the event
	 * unconsumed, so default key handling still runs.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
		}
		return false;
	}

	final AddVoiceTaskActivity activity;
}
