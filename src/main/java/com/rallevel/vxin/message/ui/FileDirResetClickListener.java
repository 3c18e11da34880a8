/*
 * On click, empties the activity's file selection before calling sendResult, so the result goes
 * out with no files selected.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class FileDirResetClickListener implements View.OnClickListener {
	final FileDirSelectorActivity activity;

	FileDirResetClickListener(FileDirSelectorActivity fileDirSelectorActivity) {
		activity = fileDirSelectorActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.selectedFiles.clear();
		this.activity.sendResult();
	}
}
