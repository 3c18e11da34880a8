/*
 * Holds a request header's signature and message serial number as plain strings, with no checks in
 * its accessors.
 */
package com.pelravio.utils.bean;

/**
 * 请求消息头
 */
public class Header {

	private String signature;
	private String messageId;// 消息流水号


	public String getMessageId() {
		return messageId;
	}

	public String getSignature() {
		return signature;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}


}
