package com.callarix.im.sdk.http.handler;

/** The requestHeader of an offline-message download; its fields are written as elements. */
class OffMsgRequestMsg {
	private String systemId;
	private String applicationId;
	private String telNum;
	private String messageId;
	private long appTimestamp;

	OffMsgRequestMsg(String systemId, String applicationId, String telNum,
			String messageId, long appTimestamp) {
		this.systemId = systemId;
		this.applicationId = applicationId;
		this.telNum = telNum;
		this.messageId = messageId;
		this.appTimestamp = appTimestamp;
	}
}
