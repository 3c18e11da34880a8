/*
 * Header of a server message, holding a message id and a signature string; Response carries one of
 * these.
 */
package com.rallevel.vxin.http.bean;

/**
 * applicative header
 */
public class Header{

	//application's http context messageId
	private String messageId;
	//signature= "fromid+imsi+imei+token"
	private String signature;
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
