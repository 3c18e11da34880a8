/*
 * Orders conversation messages by ascending time, using the compareTo of the values returned by
 * getTime. It is a raw Comparator, so compare casts both arguments to MessageModel before
 * comparing.
 */
package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageModel;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    final ConversationAdapter adapter;

    public int compareTime(MessageModel message1, MessageModel message2)
    {
      return message1.getTime().compareTo(message2.getTime());
    }

    public int compare(Object o1, Object o2)
    {
      return compareTime((MessageModel)o1, (MessageModel)o2);
    }

    MessageTimeComparator(ConversationAdapter conversationAdapter)
    {
      adapter = conversationAdapter;
    }
}
