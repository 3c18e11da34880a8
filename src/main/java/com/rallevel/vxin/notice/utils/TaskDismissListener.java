/*
 * Marks the owning task cancelled whenever its loading dialog is dismissed, whether by the user or
 * by the task closing it.
 */
package com.rallevel.vxin.notice.utils;

import android.content.DialogInterface;

class TaskDismissListener implements DialogInterface.OnDismissListener {

	final BackgroundTask task;

	TaskDismissListener(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
		this.task.setCancelled(true);
	}
}
