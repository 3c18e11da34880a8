/*
 * Loads the saved backup records for the current user and activity.type in the background. It
 * keeps the first record as activity.backupModel, then always continues with
 * activity.startMessageSync.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.zentarel.group.backup.cloud.model.BackupRequest;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.List;

class ContactsSyncTask extends BackgroundTask {
	final CloudBackupActivity activity;

    ContactsSyncTask(final CloudBackupActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    public List loadBackupList() {
        return BackupManager.queryMessages(
                activity.context, AppConfig.getUserId(activity.context), activity.type);
    }

    @Override
    public void onComplete(final Object result) {
        onListLoaded((List) result);
    }

    public void onListLoaded(final List list) {

        // A null or empty list leaves backupModel and the shown time unchanged, but
        // startMessageSync still runs below.
        if (list != null && list.size() > 0) {
            // Only the first record is kept; later entries are ignored.
            activity.backupModel = (BackupRequest) list.get(0);
            activity.updateLastBackupTime();
        }

        activity.startMessageSync();
    }

    @Override
    public Object runInBackground() {
        return loadBackupList();
    }

}
