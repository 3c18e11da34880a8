/*
 * Copies the contacts picked in AddSysContactActivity into the activity's selectedGroups and shows
 * the count on the invite-group checkbox and label.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class InviteGroupCallback implements DialogCallback {
	InviteGroupCallback(AddLocationAdminerActivityNew ta) {
		this.activity = ta;
	}

	final AddLocationAdminerActivityNew activity;

	@Override
	public void onResult(int result) {
	}

	@Override
	public void setListener(DialogCallback contactCallback) {
		// The caller's callback is notified with 0 before the list is rebuilt.
		contactCallback.onResult(0);
		// Clearing first makes selectedGroups mirror the shared static selection rather than
		// adding to earlier picks.
		activity.selectedGroups.clear();
		Iterator<Entry<String, CallRecord>> iterator = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, CallRecord> entry = iterator
					.next();
			CallRecord contact = entry
					.getValue();
			activity.selectedGroups.add(contact);
		}
		// With three picks the box is checked and the label reads "邀请群组（3）"; an empty selection
		// unchecks the box and drops the count.
		if (activity.selectedGroups.size() != 0) {
			activity.addGroupCheckBox.setChecked(true);
			activity.addGroupText.setText("邀请群组（" + activity.selectedGroups.size() + "）");
		} else {
			activity.addGroupCheckBox.setChecked(false);
			activity.addGroupText.setText("邀请群组");
		}
	}

}
