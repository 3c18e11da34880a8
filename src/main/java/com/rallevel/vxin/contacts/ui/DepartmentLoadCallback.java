/*
 * Handles the company's top department tree: on success it adds the root crumb and then requests
 * that department's contacts. It passes itself so ContactsLoadCallback2 can reach the fragment.
 */
package com.rallevel.vxin.contacts.ui;

import com.a.a.a.contact.ApiResult;
import com.sdk.contacts.core.contact.Department;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.ContactGroupManager;

class DepartmentLoadCallback implements ResultCallback {

    final CompanyContactsFragment fragment;

    DepartmentLoadCallback(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // A failed or empty result leaves the breadcrumb and the list untouched.
        if (apiResult.getCode() == 0 && apiResult.getData() != null) {
            fragment.addDepartmentView(fragment.context, (Department) apiResult.getData());
            ContactGroupManager.getInstance().getContactData(fragment.context, ((Department) apiResult.getData()).getId(),
                    fragment.companyId, false, new ContactsLoadCallback2(this));
        }
    }
}
