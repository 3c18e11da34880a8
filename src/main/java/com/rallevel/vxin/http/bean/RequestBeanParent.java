/*
 * Base request bean holding the caller id, the device identifiers, the server address, a message
 * id and a token, each with a plain getter and setter. It is Serializable, so a subclass can be
 * stored or passed along as a whole.
 */
package com.rallevel.vxin.http.bean;

import java.io.Serializable;

/**
 * parent request bean
 */
public class RequestBeanParent implements Serializable {

	/**
	 * A fixed serial id keeps serialized instances readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -3039079931694471486L;
	// must non parameter
	private String fromid;
	// must non parameter
	private String imei;
	// must non parameter
	private String imsi;
	// must non parameter
	private String ipPort;
	// must non parameter
	private String messageId;
	// must non parameter
	private String token;

	public String getFromid() {
		return fromid;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIpPort() {
		return ipPort;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getToken() {
		return token;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIpPort(String ipPort) {
		this.ipPort = ipPort;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
