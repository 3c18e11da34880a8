/*
 * Toggles selection of a tapped row in the member list. It mirrors the state into the record's
 * deleted flag and AddSysContactActivity's shared selectedContacts map, keyed by getRemark().
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class GroupMemberSelectListener implements AdapterView.OnItemClickListener {
    final AddGroupMemberActivity activity;

    GroupMemberSelectListener(AddGroupMemberActivity activity) {
        this.activity = activity;
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallRecord c = (CallRecord)activity.memberList.getAdapter().getItem(position);
        // A member whose key is already in existingContacts stays as it is, so the tap does
        // nothing.
        if(!AddSysContactActivity.existingContacts.containsKey(c.getRemark()))
        {
            // A true flag pairs with a map entry. Each branch flips both and then refreshes the
            // adapter and the selected count.
            if(c.isDeleted())
            {
                c.setDeleted(false);
                AddSysContactActivity.selectedContacts.remove(c.getRemark());
                activity.memberAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            }
            else
            {
                c.setDeleted(true);
                AddSysContactActivity.selectedContacts.put(c.getRemark(), c);
                activity.memberAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            }
        }
    }
}
