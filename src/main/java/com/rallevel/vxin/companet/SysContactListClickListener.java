/*
 * Toggles a tapped contact in this list. The position indexes the list given at construction
 * directly, so that list must hold the rows the adapter shows, in the same order.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SysContactListClickListener implements AdapterView.OnItemClickListener {
    private final ArrayList items;
    private final MemberListAdapter adapter;
    final AddSysContactActivity activity;

    SysContactListClickListener(AddSysContactActivity activity, ArrayList items, MemberListAdapter adapter)
    {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.a.a.a.contact.CallRecord c = (com.a.a.a.contact.CallRecord) items.get(position);

        // A key already in existingContacts blocks the toggle. Otherwise the deleted flag and the
        // selectedContacts entry are set or cleared as a pair.
        if(!AddSysContactActivity.existingContacts.containsKey(c.getRemark()))
        {
            if(c.isDeleted())
            {
                c.setDeleted(false);
                AddSysContactActivity.selectedContacts.remove(c.getRemark());
            }
            else
            {
                c.setDeleted(true);
                AddSysContactActivity.selectedContacts.put(c.getRemark(), c);
            }
            // The refresh and the count update follow both branches so the display matches
            // selectedContacts.
            adapter.notifyDataSetChanged();
            activity.refreshSelectionCount();
        }

    }
}
