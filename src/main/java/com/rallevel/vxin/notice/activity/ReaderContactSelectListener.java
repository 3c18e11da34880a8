/*
 * Replaces AddTaskTypeReaderActivity's selected colleagues with the contacts picked in
 * AddSysContactActivity. If any were picked, it ticks the invite checkbox and adds the count to
 * the label; otherwise it unticks the box and shows the plain label.
 */
package com.rallevel.vxin.notice.activity;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;

import java.util.Iterator;
import java.util.Map;

class ReaderContactSelectListener implements DialogCallback {
	final AddTaskTypeReaderActivity activity;

	ReaderContactSelectListener(AddTaskTypeReaderActivity activity) {
		this.activity = activity;
	}

	public void onResult(int result) {
	}

	public void setListener(DialogCallback listener) {
		listener.onResult(0);
		// Clearing first makes the list equal the current selection, so repeated calls never keep
		// earlier picks.
		activity.selectedColleagues.clear();
		Iterator iterator = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			activity.selectedColleagues.add((CallRecord) entry.getValue());
		}

		if (activity.selectedColleagues.size() != 0) {
			activity.someColleagueCheckBox.setChecked(true);
			// With three picks, for example, the label shows the count 3 in full-width brackets.
			activity.someColleagueText.setText("邀请成员（" + activity.selectedColleagues.size() + "）");
		} else {
			activity.someColleagueCheckBox.setChecked(false);
			activity.someColleagueText.setText("邀请成员");
		}
	}
}
