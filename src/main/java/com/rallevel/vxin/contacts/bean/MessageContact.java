package com.rallevel.vxin.contacts.bean;

import com.a.a.a.contact.CallRecord;

/**
 * Adds a session id and message text to the contact record; this class never assigns either field.
 */
public class MessageContact extends CallRecord {
    private String sessionId;
    private String messageContent;

	@Override
	public String toString() {
		return "MessageContact[sessionId=" + sessionId + ",content="
				+ messageContent + ",displayName=" + getLocation()
				+ ",Lingphone=" + getRemark();
	}

	public String getMessageContent() {
		return messageContent;
	}

	/** The department path, which contact records keep in url. */
	public String getDepartment() {
		return getUrl();
	}
	
}
