/*
 * Shows the contacts of a department reopened from the breadcrumb. On a nonzero code the list
 * keeps its previous items, and records are set without call-type marking.
 */
package com.rallevel.vxin.contacts.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

import java.util.List;

class DepartmentListCallback implements ResultCallback {

    final CompanyContactsFragment fragment;

    DepartmentListCallback(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult.getCode() == 0) {
            fragment.contactAdapter.setItems((List<CallRecord>) apiResult.getData());
        }
    }
}
