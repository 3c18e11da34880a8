/*
 * Handles a tap on a contact row in the group search list. When the record's id is "1" and its
 * name is set, it opens the system contacts viewer for that record; otherwise it asks CardLauncher
 * to show the record's card detail. Each bound child row gets its own instance holding the record
 * it shows.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.group.dialog.CardLauncher;

class ContactClickListener implements View.OnClickListener {
    final GroupSearchAdapter adapter;

    GroupSearchChildHolder holder = null;

    CallRecord member = null;

    public ContactClickListener(GroupSearchAdapter adapter,
                                GroupSearchChildHolder holder, CallRecord selectedItem) {
        this.adapter = adapter;
        this.holder = holder;
        this.member = selectedItem;

    }

    @Override
    public void onClick(View v) {
        // Only this branch reads the name, which becomes the last path segment of the contacts
        // URI; a null name falls through to the card view instead.
        if (member.getName() != null && "1".equals(member.getId())) {// 查看系统通讯录联系人
            Intent viewAsContact = new Intent(Intent.ACTION_VIEW,
                    Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_URI,
                            String.valueOf(member.getName())));
            adapter.context.startActivity(viewAsContact);
        } else {
            CardLauncher.getInstance(this.adapter.context).openCardDetail(member);
        }

    }
}
