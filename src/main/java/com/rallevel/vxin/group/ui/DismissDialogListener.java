package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DismissDialogListener implements CancelClickListener
{
    final GroupInfoActivity activity;

    DismissDialogListener(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The reference is cleared after dismissing so later code sees no open dialog.
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
