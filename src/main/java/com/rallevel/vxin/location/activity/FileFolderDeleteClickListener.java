/*
 * Handles the confirm button of FileFolderMoreActivity's delete dialog. It dismisses the dialog,
 * clears the activity's reference to it, then starts a DeleteFoldersTask with a progress dialog.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class FileFolderDeleteClickListener implements ConfirmClickListener{
    final FileFolderMoreActivity activity;
    FileFolderDeleteClickListener(final FileFolderMoreActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        //删除选中的文件
        BackgroundTask task = new DeleteFoldersTask(FileFolderDeleteClickListener.this, activity.context);
        task.setShowDialog(true);
        task.execute();
    }
}
