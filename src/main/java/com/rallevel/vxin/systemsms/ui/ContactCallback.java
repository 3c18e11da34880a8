/*
 * Receives the contact picker's result for SmsChatActivity: type 1 writes one selected contact
 * into the message box, and any other type fills the address field with every selected contact.
 * Both paths then empty the shared selection and report 0 to the given callback.
 */
package com.rallevel.vxin.systemsms.ui;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;

import java.util.HashMap;

class ContactCallback implements DialogCallback {
	final SmsChatActivity activity;
	private final int type;

	ContactCallback(SmsChatActivity smsChatActivity, int type) {
		activity = smsChatActivity;
		this.type = type;
	}

	@Override
	public void onResult(int result) {

	}

	@Override
	public void setListener(DialogCallback callback) {
		if (type != 1) {
			activity.numberMap = new HashMap();
			for (CallRecord cr : ContactSelection.selectedMembers.values()) {
				activity.numberMap.put(cr.getLocation(), cr.getRemark());
			}
			activity.addressEdit.addContacts(activity.numberMap);
		} else {
			// only the first selected contact is put into the message
			for (CallRecord cr : ContactSelection.selectedMembers.values()) {
				String value = "姓名：" + cr.getLocation() + "\n" + "手机：" + cr.getRemark() + "\n"
						+ "组织：" + cr.getUrl();
				activity.inputEdit.setText(value);
				break;
			}
		}

		// Clearing the values view empties ContactSelection.selectedMembers itself, so the next
		// picker starts with nothing selected.
		ContactSelection.selectedMembers.values().clear();
		callback.onResult(0);
	}

}
