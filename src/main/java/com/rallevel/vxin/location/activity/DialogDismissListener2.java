/*
 * Dismiss listener for a DynamicReleasePhoto dialog that calls dismiss again on the dialog that
 * was dismissed and keeps no other state.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {

    final DynamicReleasePhoto activity;

    DialogDismissListener2(DynamicReleasePhoto activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
