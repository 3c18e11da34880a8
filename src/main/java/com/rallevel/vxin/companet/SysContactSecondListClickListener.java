/*
 * Toggles selection of a tapped row in the main contact list. It mirrors the state into the
 * record's deleted flag and the activity's selectedContacts map, keyed by getRemark().
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

class SysContactSecondListClickListener implements AdapterView.OnItemClickListener {
    final AddSysContactActivity activity;

    SysContactSecondListClickListener(AddSysContactActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on row 0 return early. Other positions are looked up through the list's own
        // adapter.
        if (position == 0) {
            return;
        }

        // 获取用户选择的联系人
        com.a.a.a.contact.CallRecord c = (com.a.a.a.contact.CallRecord) activity.contactList.getAdapter().getItem(position);

        // 设置或取消已选择的项
        if (!activity.existingContacts.containsKey(c.getRemark())) {
            // Keys already in existingContacts never reach this point. Each branch flips the flag
            // and the map entry together, then refreshes the adapter and the selected count.
            if (c.isDeleted()) {
                c.setDeleted(false);
                activity.selectedContacts.remove(c.getRemark());
                activity.contactAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            } else {
                c.setDeleted(true);
                activity.selectedContacts.put(c.getRemark(), c);
                activity.contactAdapter.notifyDataSetChanged();
                activity.refreshSelectionCount();
            }
        }

    }

}
