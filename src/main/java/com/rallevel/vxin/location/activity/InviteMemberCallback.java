/*
 * Copies the contacts picked in AddSysContactActivity into the activity's selectedFriends and
 * shows the count on the invite-member checkbox and label.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class InviteMemberCallback implements DialogCallback {
	InviteMemberCallback(AddLocationAdminerActivityNew ta) {
		this.activity = ta;
	}

	final AddLocationAdminerActivityNew activity;

	@Override
	public void onResult(int result) {
	}

	@Override
	public void setListener(DialogCallback contactCallback) {
		// The caller's callback receives 0 first, before the activity's list changes.
		contactCallback.onResult(0);
		// Clearing first makes selectedFriends mirror the shared static selection, in the map's
		// iteration order, rather than adding to earlier picks.
		activity.selectedFriends.clear();
		Iterator<Entry<String, CallRecord>> iterator = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, CallRecord> entry = iterator
					.next();
			CallRecord contact = entry
					.getValue();
			activity.selectedFriends.add(contact);
		}
		// With two picks the box is checked and the label reads "邀请成员（2）"; an empty selection
		// unchecks the box and drops the count.
		if (activity.selectedFriends.size() != 0) {
			activity.someColleagueCheckBox.setChecked(true);
			activity.someColleagueText.setText("邀请成员（" + activity.selectedFriends.size() + "）");
		} else {
			activity.someColleagueCheckBox.setChecked(false);
			activity.someColleagueText.setText("邀请成员");
		}
	}

}
