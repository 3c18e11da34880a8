/*
 * Dialog button handler that ends the current screen with success: it casts its stored context to
 * an Activity, sets RESULT_OK and finishes it.
 */
package com.rallevel.vxin.group.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	final MessageDialogRunnable owner;

	FinishClickListener(MessageDialogRunnable owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = (Activity) context;
		// Set before finish so the calling screen receives it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
