/*
 * Runs BackupManager.createBackup off the UI thread. Back on it, the task either reports failure
 * in a toast or hands the returned string to activity.restoreFromFile.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogUtils;

class ContactsBackupTask extends AsyncTask {

	final CloudBackupActivity activity;

	ContactsBackupTask(final CloudBackupActivity activity) {
		this.activity = activity;
	}

	protected String doBackupInBackground(final Object... params) {
		return BackupManager.createBackup(activity.context);
	}

	protected void onBackupResult(final String result) {
		// Null or empty means the backup failed. The loading dialog is closed only on this branch
		// and the "nodata" one; the last branch leaves it open.
		if (result == null || result.equals("")) {
			DialogUtils.dismissLoadingDialog();
			Toast.makeText(activity.context, "备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
		} else if (result.equals("nodata")) {
			DialogUtils.dismissLoadingDialog();
			Toast.makeText(activity.context, "备份失败，请检查本地通讯录是否有联系人或是否有读取联系人权限!", Toast.LENGTH_SHORT).show();
		} else {
            activity.restoreFromFile(result);
		}
	}

	@Override
	protected Object doInBackground(final Object... arg0) {
		return doBackupInBackground(arg0);
	}

	@Override
	protected void onPostExecute(final Object result) {
		onBackupResult((String) result);
	}

}
