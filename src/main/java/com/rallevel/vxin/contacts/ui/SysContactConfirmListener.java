/*
 * Confirm handler for deleting one system contact in SysContactsActivity. It closes the dialog and
 * deletes by the contact's name, then reloads every contact into the adapter so the list shows the
 * result.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import java.util.ArrayList;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.utils.ConfirmClickListener;

class SysContactConfirmListener implements ConfirmClickListener {

    final SysContactsActivity activity;
    private final CallRecord contact;

    SysContactConfirmListener(SysContactsActivity a, CallRecord c) {
        activity = a;
        contact = c;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog = null;

        ContactHelper.deleteContact(activity.context, contact.getName());
        ArrayList<CallRecord> contactsList = ContactHelper.getAllContacts(activity.context);
        activity.adapter.setContacts(contactsList);
    }
}
