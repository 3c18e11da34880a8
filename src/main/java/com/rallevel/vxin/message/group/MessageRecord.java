/*
 * Serializable record of one message: its session id, message id, kind, and either a start/end
 * time pair or text content. The time constructor leaves content null. The content constructor
 * leaves both times at 0. The read flag starts false and is the only field that can change later.
 */
package com.rallevel.vxin.message.group;

import java.io.Serializable;

/**
 * 消息记录
 * 
 * 
 */
public class MessageRecord implements Serializable {
	private String sessionId;
	private String messageId;
	private int kind;
	private String content;
	private long startTime;
	private long endTime;
	private boolean read;

	public MessageRecord(String sessionId, String messageId, int kind, long startTime, long endTime) {
		this.sessionId = sessionId;
		this.messageId = messageId;
		this.kind = kind;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public MessageRecord(String sessionId, String messageId, int kind, String content) {
		this.sessionId = sessionId;
		this.messageId = messageId;
		this.kind = kind;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getMessageId() {
		return messageId;
	}

	public int getKind() {
		return kind;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isRead() {
		return read;
	}
}
