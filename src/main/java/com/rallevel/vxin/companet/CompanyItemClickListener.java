/*
 * Toggles the selection of a tapped search-result contact. Each record's deleted flag serves as
 * its checked mark, and it is kept in step with the static selectedContacts map on
 * AddSysContactActivity, keyed by the record's remark.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

import java.util.List;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {

	final AddCompanyCotactActivity activity;
	private final List items;

	CompanyItemClickListener(AddCompanyCotactActivity addCompanyCotactActivity, List items) {
		super();
		this.activity = addCompanyCotactActivity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items come from the list given at construction, so a position must index that same list
		// as the search adapter shows it.
		CallRecord item = (CallRecord) items.get(position);
		// Numbers present in disabledContacts ignore taps, so their state never changes here.
		if (!AddSysContactActivity.disabledContacts.containsKey(item.getRemark()))
			if (item.isDeleted()) {
				item.setDeleted(false);
				AddSysContactActivity.selectedContacts.remove(item.getRemark());
				activity.searchAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			} else {
				item.setDeleted(true);
				AddSysContactActivity.selectedContacts.put(item.getRemark(), item);
				activity.searchAdapter.notifyDataSetChanged();
				activity.updateSelectionCount();
			}
	}
}
