package com.callarix.message.bean;

import java.io.Serializable;

/** What a message task hands back to its ChatCallback. */
public class CallbackModel implements Serializable {

	private int resultCode;
	private String description;
	private Object resultData;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getResultData() {
		return resultData;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}

}
