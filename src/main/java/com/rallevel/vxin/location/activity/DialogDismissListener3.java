/*
 * Handles the cancel button of PhotoFolderMoreActivity's confirmation dialog. It dismisses the
 * dialog and nulls the activity's reference, leaving the selection untouched.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DialogDismissListener3 implements CancelClickListener {
   final PhotoFolderMoreActivity activity;

   DialogDismissListener3(PhotoFolderMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.confirmDialog.dismiss();
      this.activity.confirmDialog = null;
   }
}
