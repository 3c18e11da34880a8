/*
 * Cancel button of the dial prompt: it dismisses the activity's shared dialog and nulls the field,
 * so the next tap creates a new one.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DialCancelListener implements CancelClickListener
{
    final CallConfirmItemListener parent;

    DialCancelListener(CallConfirmItemListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.activity.dialog.dismiss();
        parent.activity.dialog = null;
    }
}
