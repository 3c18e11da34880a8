/*
 * Orders members by ascending timestamp, the field that LoadMembersTask fills with each name's
 * pinyin sort code before sorting.
 */
package com.rallevel.vxin.message.ui;

import com.a.a.a.contact.CallRecord;

import java.util.Comparator;

/** Comparator for sorting members */
class MemberComparator implements Comparator<CallRecord> {
    final LoadMembersTask task;
    
    MemberComparator(LoadMembersTask task) {
        this.task = task;
    }
    
    @Override
    public int compare(CallRecord lhs, CallRecord rhs) {
        // Equal codes give 0, and Collections.sort is stable, so ties keep their list order.
        return Long.valueOf(lhs.getTimestamp()).compareTo(rhs.getTimestamp());
    }
}
