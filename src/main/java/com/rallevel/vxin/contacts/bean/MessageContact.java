package com.rallevel.vxin.contacts.bean;

import com.a.a.a.contact.CallRecord;

/**
 * Adds a session id and message text to the contact record; this class never assigns either field.
 */
public class MessageContact extends CallRecord {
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

	/** The department path, which contact records keep in url. */
	public String getDepartment() {
		return getUrl();
	}
	
}
