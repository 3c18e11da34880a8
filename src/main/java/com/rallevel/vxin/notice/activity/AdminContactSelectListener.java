/*
 * Copies the contacts picked in AddSysContactActivity into AddTaskTypeAdminerActivity's admin list
 * and redraws it. onResult does nothing; the work happens when setListener is called.
 */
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

	public void onResult(int result) {
	}

	public void setListener(DialogCallback listener) {
		listener.onResult(0);

		// Clearing first makes the list match the current selection, so repeated calls never keep
		// earlier picks.
		activity.adminerList.clear();
		Iterator iterator = AddSysContactActivity.selectedContacts
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			activity.adminerList
					.add((CallRecord) entry.getValue());
		}
		activity.showAdminerList(activity.adminerList);

	}
}
