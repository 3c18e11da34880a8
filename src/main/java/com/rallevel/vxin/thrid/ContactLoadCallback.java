package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.sdk.contacts.core.contact.Department;

/**
 * The top department arrived: the company picker opens it.
 */
class ContactLoadCallback implements ResultCallback {

    final SelectCuserActivity activity;

    ContactLoadCallback(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getCode() == 0 && result.getData() instanceof Department) {
            activity.onDepartmentSelected((Department) result.getData());
        }
    }
}
