package com.callarix.message.bean;

import java.io.Serializable;

/** One member of a chat session (tb_message_contacts). */
public class ContactModel implements Serializable {

	private String name;
	private String phoneNum;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
