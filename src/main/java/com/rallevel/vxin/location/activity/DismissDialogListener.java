/*
 * Dismiss listener for a NewFolderActivity dialog that calls dismiss again on the dialog it
 * receives. It never uses the stored activity.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnDismissListener {
   final NewFolderActivity activity;

   DismissDialogListener(NewFolderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      dialog.dismiss();
   }
}
