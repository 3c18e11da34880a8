/*
 * Base bean for a single server response, holding a message id, a return code and a return
 * message, all plain strings with getters and setters. It is Serializable with a fixed id, so
 * stored instances stay readable while the fields remain compatible.
 */
package com.rallevel.vxin.http.bean;

import java.io.Serializable;

/**
 * single server Response body
 */
public class ResponseBeanParent implements Serializable {

	private static final long serialVersionUID = -5847241020104173557L;
	private String messageId;
	private String retcode;
	private String retmessage;
	
	public String getMessageId() {
		return messageId;
	}
	public String getRetcode() {
		return retcode;
	}
	public String getRetmessage() {
		return retmessage;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
	public void setRetmessage(String retmessage) {
		this.retmessage = retmessage;
	}

}
