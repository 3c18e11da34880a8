package com.rallevel.vxin.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.constants.ContactsConstants;

/**
 * Bound to one activity. On updateAction it has that activity show the view for the current
 * state.
 */
public class ContactSyncReceiver extends BroadcastReceiver {

    final CompanyContactsActivity activity;

    public ContactSyncReceiver(CompanyContactsActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored.
        if (action.equals(ContactsConstants.updateAction)) {

            activity.showContactView();

        }
    }
}
