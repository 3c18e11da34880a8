/*
 * Dialog button handler that closes the screen: on click it casts its stored context to an
 * Activity and finishes it without setting a result.
 */
package com.rallevel.vxin.group.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	final GroupDialogs owner;

	CancelClickListener(GroupDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = (Activity) context;
		activity.finish();
	}
}
