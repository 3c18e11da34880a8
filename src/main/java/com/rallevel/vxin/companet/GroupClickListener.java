/*
 * Handles a tap on a department in the company tree: drops the tree views below that department,
 * recolors the tree, then loads the department's members into the contacts adapter.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.view.View;

import com.zentarel.group.ContactGroupManager;
import com.sdk.contacts.core.contact.Department;

class GroupClickListener implements View.OnClickListener {

	final AddCompanyCotactActivity activity;
	private final Department item;
	private final Context context;

	GroupClickListener(AddCompanyCotactActivity addCompanyCotactActivity,
			Department department, Context context) {
		super();
		this.activity = addCompanyCotactActivity;
		item = department;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// Removes the children from the department's level to the end. With 5 children and level
		// 2, removeViews(2, 3) leaves children 0 and 1; a negative count becomes 0.
		activity.treeLayout.removeViews(item.getLevel(), activity.treeLayout.getChildCount()
				- item.getLevel() >= 0 ? activity.treeLayout.getChildCount() -  item.getLevel()
				: 0);
		activity.refreshTreeColors();
		ContactGroupManager.getInstance().getContactData(context, item.getId(),
				activity.treeTable, false, new GroupLoadCallback(this));
	}
}
