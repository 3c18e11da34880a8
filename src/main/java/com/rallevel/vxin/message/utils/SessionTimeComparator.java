/*
 * Orders sessions by their newest time, latest first, for the sort in SessionLoadTask.
 */
package com.rallevel.vxin.message.utils;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

class SessionTimeComparator implements Comparator {
    final SessionLoadTask task;

    SessionTimeComparator(SessionLoadTask loadTask)
    {
        task = loadTask;
    }

    public int compareByNewTime(MessageSessionModel model1, MessageSessionModel model2) {
        // Negating compareTo reverses the order: times 200 and 100 compare positive, which is
        // negated to negative, so 200 comes first; a null newTime on model1 throws.
        return -1 * model1.getNewTime().compareTo(model2.getNewTime());
    }

    @Override
    public int compare(Object model1, Object model2) {
        return compareByNewTime((MessageSessionModel)model1, (MessageSessionModel)model2);
    }
}
