/*
 * Cancel handler for SysContactsActivity's dialog: it dismisses the dialog and nulls the
 * activity's dialog field.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class SysDialogDismissListener implements CancelClickListener {

    final SysContactsActivity activity;

    SysDialogDismissListener(SysContactsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
