/*
 * Sends a tap on a nested department grid cell to the owning ContactPagerAdapter's listener. The
 * listener is read when the tap happens, so one set after binding still receives it, and taps are
 * dropped while it is null.
 */
package com.rallevel.vxin.contacts.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.sdk.contacts.core.contact.Department;

import java.util.List;

class ContactPagerGridClickListener implements AdapterView.OnItemClickListener {
	final ContactPagerAdapter owner;
	private final List items;

	ContactPagerGridClickListener(ContactPagerAdapter owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.listener != null) {
			// The position indexes the same list given to the grid's adapter, so every element
			// must be a Department.
			owner.listener.onSelected((Department) items.get(position));
		}
	}
}
