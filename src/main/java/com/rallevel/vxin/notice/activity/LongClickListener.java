/*
 * Returns false on long click, so the press is not consumed and the view may still report a normal
 * click.
 */
package com.rallevel.vxin.notice.activity;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
	final AddTaskTypeAdminerActivity activity;

	LongClickListener(AddTaskTypeAdminerActivity activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View view) {
		return false;
	}
}
