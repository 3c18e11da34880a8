/*
 * Removes a tapped contact from ContactSelection's selection and redraws the selected list from
 * the updated map.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class RemoveSelectedClickListener implements AdapterView.OnItemClickListener {

	final ContactSelection selection;

	RemoveSelectedClickListener(ContactSelection contactSelection) {
		selection = contactSelection;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CallRecord record = (CallRecord) selection.searchResultList
				.getItem(position);
		// Only enabled records can be removed; a tap on a disabled one changes nothing.
		if (record.isEnabled()) {
			ContactSelection.selectedContacts.remove(record.getRemark());
			// The whole map is passed back, so the list is rebuilt rather than dropping a single
			// row.
			selection.searchResultList
					.setItems( ContactSelection.selectedContacts);
			selection.updateSelectionCount();
		}
	}
}
