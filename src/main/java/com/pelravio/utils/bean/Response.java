/*
 * Serializable container for a parsed reply, holding a message id, a Header and a Body, each
 * stored and returned as given.
 */
package com.pelravio.utils.bean;

import java.io.Serializable;

public class Response implements Serializable {
	/**
	 * The fixed serialVersionUID keeps saved instances readable across builds.
	 */
	private static final long serialVersionUID = 5573977960183096586L;
	private String messageId;
	private Body body;
	private Header header;
	public Body getBody() {
		return body;
	}
	public Header getHeader() {
		return header;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setBody(Body body) {
		this.body = body;
	}
	public void setHeader(Header header) {
		this.header = header;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
  	 	
  }
