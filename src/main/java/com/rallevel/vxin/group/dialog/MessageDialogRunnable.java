/*
 * Shows a one-button message dialog when run on the handler it is posted to by GroupDialogs. Its
 * OK button finishes the activity with RESULT_OK.
 */
package com.rallevel.vxin.group.dialog;

import android.app.AlertDialog;
import android.content.Context;

class MessageDialogRunnable implements Runnable {
	final GroupDialogs owner;
	private final String message;
	private final Context context;

	MessageDialogRunnable(GroupDialogs owner, Context context, String message) {
		this.owner = owner;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new FinishClickListener(this, context))
				.create().show();
	}
}
