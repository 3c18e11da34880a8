/*
 * Handles the cancel button of FileFolderMoreActivity's confirm dialog: it dismisses the dialog
 * and clears the activity's reference to it, and nothing is deleted.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class FileFolderCancelClickListener implements CancelClickListener{
    private final FileFolderMoreActivity activity;
    FileFolderCancelClickListener(final FileFolderMoreActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
