/*
 * Root object that XmlUtil.simplexml2Response unmarshals a server reply into, holding a body, a
 * header and a message id; on empty or unparsable input only the body is set, with retcode "-1".
 */
package com.rallevel.vxin.http.bean;

import com.pelravio.utils.bean.Body;

import java.io.Serializable;

/**
 * 解释服务端返回报文
 */
public class Response implements Serializable{
	
	private static final long serialVersionUID = 5573977960183096586L;
	private Body body;
	private Header header;
	private String messageId;
	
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
