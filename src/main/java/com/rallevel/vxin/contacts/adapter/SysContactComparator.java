/*
 * Sorts the system contact list by each CallRecord's compareWith; the unchecked compare casts both
 * arguments, so a list holding anything else throws ClassCastException.
 */
package com.rallevel.vxin.contacts.adapter;

import com.a.a.a.contact.CallRecord;

import java.util.Comparator;

class SysContactComparator implements Comparator {
    @SuppressWarnings("unused")
	final SysContactsAdapter adapter;

    SysContactComparator(SysContactsAdapter adapter) {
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
