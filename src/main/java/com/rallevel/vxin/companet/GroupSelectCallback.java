/*
 * Starts the company tree once a department is fetched. It adds that department's view at level 1
 * and requests its members, which GroupMembersCallback then shows.
 */
package com.rallevel.vxin.companet;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ApiResult;
import com.sdk.contacts.core.contact.Department;
import com.a.a.a.contact.ResultCallback;

class GroupSelectCallback implements ResultCallback {

	final AddCompanyCotactActivity activity;

	@Override
	public void onResult(ApiResult result) {
		Department department = (Department) result.getData();
		if (department != null) {
			activity.addDepartmentView(activity.context, department, 1);
			// The static includeSubDepartments flag decides whether sub-departments are searched.
			// A null department skips both steps.
			ContactGroupManager.getInstance().getContactData(activity.context, department.getId(),
					activity.treeTable, AddCompanyCotactActivity.includeSubDepartments, new GroupMembersCallback(this));
		}
	}

	GroupSelectCallback(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		activity = addCompanyCotactActivity;
	}
}
