/*
 * Creates a backup archive through BackupManager.backupArchive on a worker thread. On the UI
 * thread it then either shows a failure toast or passes the returned string to
 * activity.restoreFromFile.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogUtils;

class MessageBackupTask extends AsyncTask {

	final CloudBackupActivity activity;

	MessageBackupTask(final CloudBackupActivity activity) {
		this.activity = activity;
	}

	protected String doRestoreInBackground(final Object... params) {
		return BackupManager.backupArchive(activity.context);
	}

	protected void onRestoreResult(final String result) {
		// Null or empty is the only failure test. Every other string goes on to restoreFromFile,
		// and the loading dialog is left open.
		if (result == null || result.equals("")) {
			DialogUtils.dismissLoadingDialog();
			Toast.makeText(activity.context, "备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
		} else {
			activity.restoreFromFile(result);
		}
	}

	@Override
	protected Object doInBackground(final Object... arg0) {
		return doRestoreInBackground(arg0);
	}

	@Override
	protected void onPostExecute(final Object result) {
		onRestoreResult((String) result);
	}

}
