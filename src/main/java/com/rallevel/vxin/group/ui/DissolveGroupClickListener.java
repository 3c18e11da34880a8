package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DissolveGroupClickListener implements ConfirmClickListener
{
    final GroupInfoActivity activity;

    DissolveGroupClickListener(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is dismissed and dropped before dissolveGroup starts, so activity.dialog must
        // be non-null here.
        activity.dialog.dismiss();
        activity.dialog = null;
        ContactGroupManager.getInstance().dissolveGroup(activity.context, activity.group.getGroupId(), new DissolveGroupCallback(this));
    }
}
