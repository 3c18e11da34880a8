/*
 * Saves every message in MessageFileActivity's static selection to the download directory from
 * doInBackground, then reloads the activity's messages and shows the success notice. Files that
 * exist locally are copied, and entries without a local path go to downloadMedia2.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.message.bean.MessageModel;

import java.io.File;

/** Task for saving selected files */
class SaveFilesTask extends BackgroundTask {
    final MessageFileActivity activity;
    
    SaveFilesTask(MessageFileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    /** Save selected files in background */
    public String saveFiles() {
        for (MessageModel model : MessageFileActivity.selectedItems) {
            String resoures;
            resoures = model.getMediaResource();
            // A path that is set but points to a missing file is skipped; an empty path calls
            // downloadMedia2 with the activity's groupId.
            if (!TextUtils.isEmpty(resoures)) {
                File f = new File(resoures);
                if (f.exists()) {
                    File file = new File(AppConfig.downloadDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    
                    String fileUrl = AppConfig.downloadDir
                            + activity.getFileName(resoures);
                    activity.copyFile(resoures, fileUrl);
                }
            } else {
                activity.downloadMedia2(model, activity.groupId, null);
            }
        }
        // The fixed result "1" goes to onSaveFinished, which does not read it.
        return "1";
    }
    
    @Override
    public void onPostExecute(Object result) {
        onSaveFinished((String) result);
    }
    
    /** Handle file save finished */
    public void onSaveFinished(String arg) {
        activity.loadMessages();
        activity.showDownloadSuccess();
    }
    
    @Override
    public Object doInBackground() {
        return saveFiles();
    }
}
