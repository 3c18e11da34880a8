/*
 * Handles the choice in a picture slot's option dialog. The chosen label is shown as a toast,
 * option 0 selects a picture for the slot and option 1 downloads it; any other option only shows
 * the toast.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

class OptionDialogListener implements OnClickListener {

	final EditTaskTypeDetailActivity activity;
	private final CharSequence[] options;
	private final int position;

	OptionDialogListener(EditTaskTypeDetailActivity ettaskdetailactivity,
			CharSequence acharsequence[], int position) {
		this.activity = ettaskdetailactivity;
		options = acharsequence;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(), options[which],
				Toast.LENGTH_SHORT).show();
		if (which == 0) {
			activity.selectPicAt(position);
		} else if (which == 1) {
			activity.downloadPic(position);
		}
	}
}
