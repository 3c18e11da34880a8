package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/** A message request: its requestHeader and its messageBody. */
public class MessageRequest implements Serializable {
	private RequestHeader header;
	private Body body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
