/*
 * Downloads the user's cloud backup information in the background. When the server answers with
 * code "1", it re-queries the stored backup records for activity.type and shows the first entry's
 * time.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.zentarel.group.data.bean.AdvResponse;
import com.zentarel.group.backup.cloud.model.BackupRequest;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.List;

class MessageSyncTask extends BackgroundTask {
	final CloudBackupActivity activity;

    MessageSyncTask(final CloudBackupActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    public AdvResponse fetchCloudInfo() {
        return BackupManager.downloadBackup(activity.context, AppConfig.getUserId(activity.context));
    }

    public void onCloudInfoLoaded(final AdvResponse advResponse) {

        // A null response or any other code leaves backupModel and the shown time as they are.
        // Unlike ContactsSyncTask, nothing chains to startMessageSync.
        if (advResponse != null && "1".equals(advResponse.getCode())) {
            final List list = BackupManager.queryMessages(
                    activity.context, AppConfig.getUserId(activity.context), activity.type);

            // Only the first record is used.
            if (list.size() > 0) {
                activity.backupModel = (BackupRequest) list.get(0);
                activity.updateLastBackupTime();
            }
        }
    }

    @Override
    public void onComplete(final Object result) {
        onCloudInfoLoaded((AdvResponse) result);
    }

    @Override
    public Object runInBackground() {
        return fetchCloudInfo();
    }

}
