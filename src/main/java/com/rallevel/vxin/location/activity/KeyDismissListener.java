/*
 * Key listener attached to a NewFolderActivity dialog.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the dialog.
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {
   final NewFolderActivity activity;

   KeyDismissListener(NewFolderActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         dialog.dismiss();
      }
      // It returns false, so the key event is not consumed and further key handling still runs.
      // The action is not checked, so both the press and the release of back call dismiss.
      return false;
   }
}
