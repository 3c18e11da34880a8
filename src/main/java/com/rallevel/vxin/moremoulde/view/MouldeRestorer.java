/*
 * Confirm-button listener that closes BackupManager's shared alert dialog. It then starts a
 * RestoreTask2, with loading display off, using the two file maps and the handler given at
 * construction.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

import java.util.Map;

class MouldeRestorer implements ConfirmClickListener {
	private final Context context;
	private final Handler handler;

	private final Map firstMap;
	private final Map secondMap;

	MouldeRestorer(final Context context, final Map backupFiles, final Map existingFiles,
			final Handler handler) {
		this.context = context;
		firstMap = backupFiles;
		secondMap = existingFiles;
		this.handler = handler;
	}

	@Override
	public void onClick(final View v) {
		// Assumes BackupManager.alertDialog is still set. It is dismissed before the field is
		// cleared, so the shown dialog is closed, not just forgotten.
		BackupManager.alertDialog.dismiss();
		BackupManager.alertDialog = null;
		final BackgroundTask task = new RestoreTask2(this, context, firstMap, secondMap, context, handler);
		task.setShowLoading(false);
		task.start();
	}

}
