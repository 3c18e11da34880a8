package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

/**
 * The organisation data finished downloading for the company picker: on success the tree shows,
 * else the failure page.
 */
class ContactActionCallback implements ResultCallback {

    final SelectCuserActivity activity;

    ContactActionCallback(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.getCode() == 0) {
            ContactsConstants.loadState = 0;
            activity.showTreeFragment();
        } else {
            ContactsConstants.loadState = 2;
            activity.showFailedFragment();
        }
    }
}
