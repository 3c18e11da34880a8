/*
 * A dialog button listener that holds the task category screen but takes no action when clicked.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissListener implements OnClickListener {

	final EditTaskTypeActivity activity;

	DismissListener(EditTaskTypeActivity ettaskactivity) {
		this.activity = ettaskactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
