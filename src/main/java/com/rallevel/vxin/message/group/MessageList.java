/*
 * Serializable named group of messages with a visibility flag that starts true. addMessage appends
 * to a raw ArrayList, and getMessages hands out that same list, so changes made through it show up
 * in the group.
 */
package com.rallevel.vxin.message.group;

import com.callarix.message.bean.MessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageList implements Serializable {

    private String name;

    private boolean visible = true;

    /**
     * addMessage puts only MessageModel objects here, so callers cast the elements to that type.
     */
    private List messages = new ArrayList();

    public String getName() {
        return name;
    }

    public void addMessage(MessageModel m)
    {
        messages.add(m);

    }
    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public boolean isVisible()
    {
        return this.visible;
    }

    public List getMessages() {
        return messages;
    }
}
