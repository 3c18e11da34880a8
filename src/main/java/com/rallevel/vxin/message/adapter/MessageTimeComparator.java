package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageModel;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    final ConversationAdapter adapter;

    /**
     * Ascending, oldest first, the opposite of SessionTimeComparator. A null time throws
     * NullPointerException.
     */
    public int compareTime(MessageModel messagemodel, MessageModel messagemodel1)
    {
      return messagemodel.getTime().compareTo(messagemodel1.getTime());
    }

    public int compare(Object obj, Object obj1)
    {
      return compareTime((MessageModel)obj, (MessageModel)obj1);
    }

    MessageTimeComparator(ConversationAdapter conversationadapter)
    {
      adapter = conversationadapter;
    }
}
