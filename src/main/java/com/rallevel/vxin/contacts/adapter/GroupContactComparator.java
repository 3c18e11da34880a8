/*
 * Orders CallRecord entries by their own compareWith for the group member list; the raw compare
 * casts both arguments, so any other element type throws ClassCastException.
 */
package com.rallevel.vxin.contacts.adapter;

import com.a.a.a.contact.CallRecord;

import java.util.Comparator;

class GroupContactComparator implements Comparator {
	@SuppressWarnings("unused")
	final GroupContactsAdapter adapter;

	GroupContactComparator(GroupContactsAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareContacts(CallRecord a, CallRecord b) {
		return a.compareWith(b);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareContacts((CallRecord) lhs, (CallRecord) rhs);
	}

}
