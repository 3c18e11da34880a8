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

    public int compareByTime(CallRecord first, CallRecord second) {
        Long firstTime = Long.valueOf(first.getTimestamp());
        Long secondTime = Long.valueOf(second.getTimestamp());
        return firstTime.compareTo(secondTime);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((CallRecord) first, (CallRecord) second);
    }

    final ShareMsgHandler handler;
}
