/*
 * Toggles selection of a tapped search result on the group list screen. It keeps the record's
 * deleted flag and AddSysContactActivity's shared selectedContacts map, keyed by getRemark(), in
 * step.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class GroupListSelectListener implements AdapterView.OnItemClickListener {
    final AddGroupListActivity activity;

    GroupListSelectListener(AddGroupListActivity activity) {
        this.activity = activity;
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallRecord c = (CallRecord) activity.searchList.getAdapter().getItem(position);
        // A tapped record whose key is already in existingContacts cannot be toggled, so the tap
        // does nothing.
        if(!AddSysContactActivity.existingContacts.containsKey(c.getRemark()))
        {
            // A true flag pairs with a map entry, so a second tap clears both and a third tap sets
            // them again.
            if(c.isDeleted())
            {
                c.setDeleted(false);
                AddSysContactActivity.selectedContacts.remove(c.getRemark());
                activity.searchAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            }
            else
            {
                c.setDeleted(true);
                AddSysContactActivity.selectedContacts.put(c.getRemark(), c);
                activity.searchAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            }
        }
    }
}
