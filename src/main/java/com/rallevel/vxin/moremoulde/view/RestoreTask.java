/*
 * Downloads the backup file described by activity.backupModel in the background, passing
 * activity.type and activity.handler along; onSyncResult ignores the returned Boolean.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;

class RestoreTask extends BackgroundTask {

	final CloudBackupActivity activity;

	RestoreTask(final CloudBackupActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	public Boolean syncData() {
		// backupModel must already be set, for example by ContactsSyncTask, or this dereference
		// fails.
		return BackupManager.downloadBackupFile(activity, activity.backupModel.getMediaId(),
				activity.backupModel.getFileName(), activity.type, activity.handler);
	}

	public void onSyncResult(final Boolean flag) {

	}

	@Override
	public void onComplete(final Object result) {
		onSyncResult((Boolean) result);
	}

	@Override
	public Object runInBackground() {
		return syncData();
	}

}
