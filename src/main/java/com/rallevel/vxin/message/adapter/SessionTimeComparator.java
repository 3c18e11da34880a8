package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

class SessionTimeComparator implements Comparator {
    final SessionListAdapter adapter;
    /**
     * Negates the ascending compare, so newer sessions come first. A null newTime throws
     * NullPointerException.
     */
    public int compareNewTime(MessageSessionModel messagesession, MessageSessionModel messagesession1)
    {
        int i = messagesession.getNewTime().compareTo(Long.valueOf(messagesession1.getNewTime().longValue()));
        return -i;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareNewTime((MessageSessionModel)obj, (MessageSessionModel)obj1);
    }

    SessionTimeComparator(SessionListAdapter sessionlistadapter)
    {
        super();
        adapter = sessionlistadapter;
    }
}
