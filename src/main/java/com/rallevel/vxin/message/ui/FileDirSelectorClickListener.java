/*
 * Clears selectedFiles and then sends the result, so the activity reports an empty selection; the
 * clear has to run first.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class FileDirSelectorClickListener implements View.OnClickListener {
	final FileDirSelectorActivity activity;

	FileDirSelectorClickListener(FileDirSelectorActivity fileDirSelectorActivity) {
		activity = fileDirSelectorActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.selectedFiles.clear();
		this.activity.sendResult();
	}
}
