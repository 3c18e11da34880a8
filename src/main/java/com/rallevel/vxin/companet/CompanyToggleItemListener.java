/*
 * Toggles the selection of a contact tapped in the company screen's main list, reading the record
 * from contactsAdapter rather than from a list held by the listener.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class CompanyToggleItemListener implements AdapterView.OnItemClickListener {
	final AddCompanyCotactActivity activity;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes contactsAdapter directly, so this listener fits only a list backed
		// by that adapter.
		CallRecord item = (CallRecord) activity.contactsAdapter.getItem(position);
		// Disabled numbers are skipped. Otherwise the deleted flag and selectedContacts change
		// together, so the drawn checkbox and the selection count agree.
		if (!AddSysContactActivity.disabledContacts.containsKey(item.getRemark()))
			if (item.isDeleted()){
				item.setDeleted(false);
				AddSysContactActivity.selectedContacts.remove(item.getRemark());
				activity.contactsAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			}else{
				item.setDeleted(true);
				AddSysContactActivity.selectedContacts.put(item.getRemark(), item);
				activity.contactsAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			}
	}
	CompanyToggleItemListener(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		activity = addCompanyCotactActivity;
	}
	
}
