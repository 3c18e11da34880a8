package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

/**
 * Sorts sessions newest first. compareNewTime compares the getNewTime values with Long.compareTo
 * and negates the result, so a later time sorts before an earlier one. Example: times 200 and 100
 * give 1, which is negated to -1, so the 200 session comes first.
 */
class SessionTimeComparator implements Comparator {
    final SessionListAdapter adapter;
    public int compareNewTime(MessageSessionModel session1, MessageSessionModel session2)
    {
        int order = session1.getNewTime().compareTo(Long.valueOf(session2.getNewTime().longValue()));
        return -order;
    }

    public int compare(Object o1, Object o2)
    {
        return compareNewTime((MessageSessionModel)o1, (MessageSessionModel)o2);
    }

    SessionTimeComparator(SessionListAdapter sessionListAdapter)
    {
        super();
        adapter = sessionListAdapter;
    }
}
