package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.View;

import com.sdk.contacts.core.contact.Department;
import com.zentarel.group.ContactGroupManager;

/**
 * A tap on a crumb of the company picker's department path goes back to that department: the
 * crumbs after it go, and its people show.
 */
class DepartmentClickListener implements View.OnClickListener {

    final SelectCuserActivity activity;

    private final Department department;

    private final Context context;

    DepartmentClickListener(SelectCuserActivity activity, Department department, Context context) {
        this.activity = activity;
        this.department = department;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int keep = department.getLevel();
        int count = activity.treeLayout.getChildCount();
        if (count > keep) {
            activity.treeLayout.removeViews(keep, count - keep);
        }
        activity.updateTreeHistoryStyle();
        ContactGroupManager.getInstance().getContactData(context, department.getId(), activity.treeTableType,
                false, new TreeLoadCallback(activity));
    }
}
