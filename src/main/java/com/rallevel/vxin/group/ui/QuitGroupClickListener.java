package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.ConfirmClickListener;

class QuitGroupClickListener implements ConfirmClickListener 
{
    final GroupInfoActivity activity;

    QuitGroupClickListener(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // activity.dialog must be non-null here. It is dropped before deleteGroup starts, so the
        // request runs with no dialog open.
        activity.dialog.dismiss();
        activity.dialog = null;
        ContactGroupManager.getInstance().deleteGroup(activity.context, activity.group.getGroupId(), new QuitGroupCallback(this));
    }
}
