package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

/**
 * Opens CardShowActivity for the contact captured when the listener was created.
 */
class CardClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    private CallRecord contact;

    public CardClickListener(ConversationAdapter owner, CallRecord contact) {
        adapter = owner;
        this.contact = contact;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CardShowActivity.class);
        intent.putExtra("compayContact", this.contact);
        // isGroupEnter is true when the session id has no "-". With a null session id the extra is left
        // out.
        if (adapter.sessionId != null) {
            intent.putExtra("isGroupEnter", !adapter.sessionId.contains("-"));
        }

        adapter.activity.startActivity(intent);
    }
}
