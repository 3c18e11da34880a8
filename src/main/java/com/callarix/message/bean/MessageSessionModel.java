package com.callarix.message.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One chat session: a row of tb_message_session with its contacts. */
public class MessageSessionModel implements Serializable {

	private String id;
	private String sessionId;
	private String name;
	private String newContent;
	private String chatusermobile;
	private int threadId;
	private int channel;
	private int sessionClass;
	private int unreadCount;
	private Long newTime;
	private ArrayList<ContactModel> contact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewContent() {
		return newContent;
	}

	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}

	public String getChatusermobile() {
		return chatusermobile;
	}

	public void setChatusermobile(String chatusermobile) {
		this.chatusermobile = chatusermobile;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getSessionClass() {
		return sessionClass;
	}

	public void setSessionClass(int sessionClass) {
		this.sessionClass = sessionClass;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public Long getNewTime() {
		return newTime;
	}

	public void setNewTime(Long newTime) {
		this.newTime = newTime;
	}

	public ArrayList<ContactModel> getContact() {
		return contact;
	}

	public void setContact(List contact) {
		this.contact = contact == null || contact instanceof ArrayList ? (ArrayList<ContactModel>) contact
				: new ArrayList<ContactModel>(contact);
	}

}
