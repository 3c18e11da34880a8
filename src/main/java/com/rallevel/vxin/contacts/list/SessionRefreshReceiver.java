/*
 * Broadcast receiver that reloads the system contacts for the contacts fragment, ignoring the
 * intent's contents, and hands the result to SessionLoadCallback.
 */
package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentarel.group.ContactGroupManager;

public class SessionRefreshReceiver extends BroadcastReceiver {
    final ContactsFragment owner;

    public SessionRefreshReceiver(ContactsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ContactGroupManager.getInstance().getSystemContact(owner.context, false, new SessionLoadCallback(this));
    }
}
