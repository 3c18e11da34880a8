package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/** The requestHeader of a message request; checkCode stays empty until the MD5 of the whole XML is set. */
public class RequestHeader implements Serializable {
	private String appCode;
	private String busType;
	private String userCode;
	private int sendWay;
	private Long appTimestamp;
	private String sessionId;
	private String sessionType;
	private String companyCode;
	private String userToken;
	private String checkCode;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getSendWay() {
		return sendWay;
	}

	public void setSendWay(int sendWay) {
		this.sendWay = sendWay;
	}

	public Long getAppTimestamp() {
		return appTimestamp;
	}

	public void setAppTimestamp(Long appTimestamp) {
		this.appTimestamp = appTimestamp;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

}
