package com.rallevel.vxin.thrid;

import com.a.a.a.contact.CallRecord;

import java.util.Comparator;

/**
 * Orders by ascending getTimestamp(). ShareMsgHandler stores name sort codes there, so this gives
 * a name order. Long.compareTo avoids overflow from subtraction.
 */
class ContactTimeComparator implements Comparator {
    ContactTimeComparator(ShareMsgHandler msgHandler) {
        handler = msgHandler;
    }

    public int compareByTime(CallRecord obj1, CallRecord obj2) {
        Long l1 = Long.valueOf(obj1.getTimestamp());
        Long l2 = Long.valueOf(obj2.getTimestamp());
        return l1.compareTo(l2);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByTime((CallRecord) obj, (CallRecord) obj1);
    }

    final ShareMsgHandler handler;
}
