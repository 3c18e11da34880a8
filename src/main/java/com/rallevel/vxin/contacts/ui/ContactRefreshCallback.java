/*
 * Ends CompanyContactsFragment's pull-to-refresh on any result, success or failure, without
 * reloading the list.
 */
package com.rallevel.vxin.contacts.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class ContactRefreshCallback implements ResultCallback {

    final CompanyContactsFragment fragment;

    ContactRefreshCallback(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        fragment.contactListView.stopRefresh();
    }
}
