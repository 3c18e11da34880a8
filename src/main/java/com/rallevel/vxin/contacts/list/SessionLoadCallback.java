/*
 * Pushes the reloaded system contact list into the contacts fragment's adapter once the contact
 * group manager returns it.
 */
package com.rallevel.vxin.contacts.list;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;

class SessionLoadCallback implements ResultCallback {
    final SessionRefreshReceiver owner;

    SessionLoadCallback(SessionRefreshReceiver sessionRefreshReceiver) {
        owner = sessionRefreshReceiver;
    }

    @Override
    public void onResult(ApiResult result) {
        owner.owner.adapter.setContacts((ArrayList) result.getData());
    }
}
