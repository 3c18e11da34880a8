/*
 * Records a row's check box changes in the adapter's shared maps, keyed by the position the row
 * was bound for. Checking stores the record's phone number and true, and unchecking removes the
 * number and stores false.
 */
package com.rallevel.vxin.recent.adapter;

import android.widget.CompoundButton;

import com.rallevel.vxin.contacts.bean.CallRecord;

class CallLogCheckListener implements CompoundButton.OnCheckedChangeListener {
	CallLogAdapter adapter;
	
	/**
	 * Fixed when the row is bound; getItemView attaches a new listener on each bind, so it matches
	 * the row's current position.
	 */
	private final int position;
	private final CallRecord item;

	CallLogCheckListener(CallLogAdapter adapter, int position, CallRecord item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.adapter.selectedNames.put(Integer.valueOf(position), this.item.getTel());
			this.adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
		} else {
			this.adapter.selectedNames.remove(Integer.valueOf(position));
			this.adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(false));
		}
	}
}
