/*
 * Dismiss listener for a DynamicReleaseVideo dialog that calls dismiss again on the dialog that
 * was dismissed and keeps no other state.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class VideoDismissListener implements DialogInterface.OnDismissListener {

    final DynamicReleaseVideo videoActivity;

    VideoDismissListener(DynamicReleaseVideo activity) {
        super();
        videoActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
