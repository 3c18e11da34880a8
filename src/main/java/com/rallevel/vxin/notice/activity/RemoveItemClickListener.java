/*
 * Delete-dialog listener that removes the admin at the position captured when the dialog was
 * built, then tells the adapter to redraw.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class RemoveItemClickListener implements DialogInterface.OnClickListener {
	final AddTaskTypeAdminerActivity activity;
	private final int position;

	RemoveItemClickListener(AddTaskTypeAdminerActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.adminerList.remove(position);
		activity.adapter.notifyDataSetChanged();
	}
}
