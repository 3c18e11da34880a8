package com.rallevel.vxin.notice.activity;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;

import java.util.Iterator;
import java.util.Map;

class AdminContactSelectListener implements DialogCallback {
	final AddTaskTypeAdminerActivity activity;

	AdminContactSelectListener(AddTaskTypeAdminerActivity activity) {
		this.activity = activity;
	}

	public void onResult(int paramInt) {
	}

	/**
	 * Calls onResult(0) on the given callback first. Then admins is replaced by the values of
	 * AddSysContactActivity.selectedContacts, in that map's iteration order.
	 */
	public void setListener(DialogCallback paramDialogCallback) {
		paramDialogCallback.onResult(0);

		activity.adminerList.clear();
		Iterator localIterator1 = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (localIterator1.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator1.next();
			activity.adminerList
					.add((CallRecord) localEntry.getValue());
		}
		// The rebuilt list is handed to the activity.
		activity.showAdminerList(activity.adminerList);

	}
}
