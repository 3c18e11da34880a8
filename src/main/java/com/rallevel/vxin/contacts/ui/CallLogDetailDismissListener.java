/*
 * Cancel handler for the dialog held by CallLogDetailActivity: it dismisses that dialog and then
 * nulls the field, so the activity keeps no reference to a closed dialog.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class CallLogDetailDismissListener implements CancelClickListener {

    final CallLogDetailActivity activity;

    CallLogDetailDismissListener(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
