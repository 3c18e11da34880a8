/*
 * Writes the outcome of a contact sync into the shared static ContactsConstants.loadState, which
 * FailedFragment also reads and writes. The bound CompanyContactsActivity supplies the toast
 * context and sends the broadcast.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.widget.Toast;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

/**
 * Records the outcome in loadState, 3 on success and 2 otherwise. It always broadcasts
 * updateAction so the receiver rebuilds the view.
 */
class CompanySyncResultCallback implements ResultCallback {

    final CompanyContactsActivity activity;

    CompanySyncResultCallback(CompanyContactsActivity a) {
        activity = a;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult != null && apiResult.getCode() == 0) {
            ContactsConstants.loadState = 3;

        } else {
            // A null result still counts as a failure but has no message to show.
            if (apiResult != null) {
                Toast.makeText(activity.context, apiResult.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
            ContactsConstants.loadState = 2;

        }
        Intent intent = new Intent(ContactsConstants.updateAction);
        activity.sendBroadcast(intent);
    }
}
