/*
 * Dialog key listener that closes the dialog when the back key arrives. It returns false for every
 * key, so the event is never marked as consumed and the dialog's default key handling still runs.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/***
 * 按返回键时收起弹窗口
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {

    final TaskAnnouncementActivity activity;

    KeyDismissListener(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }
}
