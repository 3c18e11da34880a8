package com.rallevel.vxin.contacts.bean;

import com.app.lib.core.contact.BaseContact;

/**
 * Adds a session id and message text to BaseContact; this class never assigns either field.
 */
public class MessageContact extends BaseContact {
    private String sessionId;
    private String content2;

	@Override
	public String toString() {
		return "MessageContact[sessionId=" + sessionId + ",content="
				+ content2 + ",displayName=" + getLocation()
				+ ",Lingphone=" + getRemark();
	}

	public String getMessageContent() {
		return content2;
	}
	
}
