/*
 * Toggles the selection of a friend tapped in AddDuduFriendActivity's list, keeping each record's
 * deleted flag and the static selectedContacts map in step.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class DuduFriendItemClickListener implements AdapterView.OnItemClickListener {
	final AddDuduFriendActivity activity;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The record is read through the list view's own adapter, while the refresh below goes to
		// contactAdapter.
		CallRecord item = (CallRecord) activity.contactList.getAdapter()
				.getItem(position);
		// Numbers in disabledContacts ignore taps.
		if (!AddSysContactActivity.disabledContacts.containsKey(item.getRemark()))
			if (item.isDeleted()) {
				item.setDeleted(false);
				AddSysContactActivity.selectedContacts.remove(item.getRemark());
				activity.contactAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			} else {
				item.setDeleted(true);
				AddSysContactActivity.selectedContacts.put(item.getRemark(), item);
				activity.contactAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			}
	}

	DuduFriendItemClickListener(AddDuduFriendActivity addDuduFriendActivity) {
		super();
		activity = addDuduFriendActivity;
	}
}
