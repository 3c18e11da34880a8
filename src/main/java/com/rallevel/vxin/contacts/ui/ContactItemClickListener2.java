package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

/**
 * Opens the tapped contact's card with the "common" card type.
 */
class ContactItemClickListener2 implements AdapterView.OnItemClickListener{
    final CompanyContactsFragment fragment;

    ContactItemClickListener2(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(fragment.context, CardShowActivity.class);
        // The list has a header row, so item positions are shifted by one
        CallRecord callRecord = (CallRecord) fragment.contactAdapter.getItem(position - 1);
        // The CallRecord goes into the extra "compayContact", the key the card screen reads.
        intent.putExtra("compayContact", callRecord);
        intent.putExtra("cardType", "common");
        fragment.context.startActivity(intent);
    }
}
