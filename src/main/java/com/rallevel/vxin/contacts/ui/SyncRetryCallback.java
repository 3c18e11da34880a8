package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.widget.Toast;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

/**
 * Result of a retry started by FailedFragment. It always broadcasts updateAction and sets
 * state 2 on failure.
 */
class SyncRetryCallback implements ResultCallback {

    final FailedFragment fragment;

    SyncRetryCallback(FailedFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // On success loadState is left unchanged here.
        if (apiResult != null && apiResult.getCode() == 0) {
            Intent intent = new Intent(ContactsConstants.updateAction);
            fragment.context.sendBroadcast(intent);
        } else {
            ContactsConstants.loadState = 2;
            Intent intent = new Intent(ContactsConstants.updateAction);
            fragment.context.sendBroadcast(intent);
            if (apiResult != null) {
                Toast.makeText(fragment.context, apiResult.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
