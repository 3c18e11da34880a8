package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class RemoveSelectedClickListener implements AdapterView.OnItemClickListener {

	final ContactSelection selection;

	RemoveSelectedClickListener(ContactSelection contactselection) {
		selection = contactselection;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The position indexes searchResultList, and the record is looked up there.
		CallRecord callrecord = (CallRecord) ((ContactSelection) (selection)).searchResultList
				.getItem(i);
		// Disabled records ignore the click. Otherwise the record is removed by remark, the list
		// is reset from selectedContacts and the count is refreshed.
		if (callrecord.isEnabled()) {
			ContactSelection.selectedContacts.remove(callrecord.getRemark());
			((ContactSelection) selection).searchResultList
					.setItems( ContactSelection.selectedContacts);
			selection.updateSelectionCount();
		}
	}
}
