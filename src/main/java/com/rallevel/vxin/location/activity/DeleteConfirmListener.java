/*
 * Handles the confirm button of PhotoFolderMoreActivity's delete dialog. It dismisses the dialog
 * and clears the reference, then starts a DeleteFoldersTask2 with a progress indicator.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DeleteConfirmListener implements ConfirmClickListener {
   final PhotoFolderMoreActivity activity;

   DeleteConfirmListener(PhotoFolderMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.confirmDialog.dismiss();
      this.activity.confirmDialog = null;
      BackgroundTask mActionTask = new DeleteFoldersTask2(this, this.activity.context);
      mActionTask.setShowProgress(true);
      mActionTask.start();
   }
}
