/*
 * Opens the system contact viewer for the tapped CallRecord through an ACTION_VIEW intent on
 * ContactsContract.Contacts.CONTENT_URI.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class ContactViewClickListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;

    ContactViewClickListener(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Adapter adapter = parent.getAdapter();
        CallRecord item = (CallRecord) adapter.getItem(position);
        // The appended path segment is the record's name, not a numeric contact id. String.valueOf
        // turns a null name into the text "null" instead of throwing.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                        String.valueOf(item.getName())));
        activity.startActivity(intent);
    }
}
