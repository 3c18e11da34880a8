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

	public void onResult(int paramInt) {
	}

	/**
	 * Calls onResult(0) first, then replaces members with the values of
	 * AddSysContactActivity.selectedContacts.
	 */
	public void setListener(DialogCallback paramDialogCallback) {
		paramDialogCallback.onResult(0);
		activity.selectedColleagues.clear();
		Iterator localIterator1 = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (localIterator1.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator1.next();
			activity.selectedColleagues.add((CallRecord) localEntry.getValue());
		}

		// An empty selection unchecks invite. Otherwise invite is checked and the label shows the
		// count, e.g. 3 members gives "邀请成员（3）".
		if (activity.selectedColleagues.size() != 0) {
			activity.someColleagueCheckBox.setChecked(true);
			activity.someColleagueText.setText("邀请成员（" + activity.selectedColleagues.size() + "）");
		} else {
			activity.someColleagueCheckBox.setChecked(false);
			activity.someColleagueText.setText("邀请成员");
		}
	}
}
