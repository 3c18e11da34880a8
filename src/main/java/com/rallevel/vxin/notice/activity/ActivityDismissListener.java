/*
 * Dialog dismiss listener that keeps a reference to the announcement activity but, when the dialog
 * closes, only calls dismiss on that same dialog again.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

/****
 * 关闭弹窗口
 */
class ActivityDismissListener implements DialogInterface.OnDismissListener {

    final TaskAnnouncementActivity activity;

    ActivityDismissListener(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
