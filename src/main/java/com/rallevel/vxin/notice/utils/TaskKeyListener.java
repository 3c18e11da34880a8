/*
 * Treats the back key on a loading dialog as a cancel: it closes the dialog and flags the task.
 */
package com.rallevel.vxin.notice.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TaskKeyListener implements DialogInterface.OnKeyListener {

	final BackgroundTask task;

	TaskKeyListener(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			this.task.setCancelled(true);
		}
		// Returning false leaves the key event unconsumed, so the dialog's default handling still
		// runs.
		return false;
	}
}
