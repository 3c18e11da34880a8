package com.dorvonor.gz.http_wmmp.bean;

/**
 * 一次 HTTP 交互的结果：retCode 0 表示交互成功，resultStr 为应答报文，responseBean 为解出的应答
 */
public class ResultInfo {
	private int retCode = -1;
	private String resultStr;
	private Object responseBean;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getResultStr() {
		return resultStr;
	}

	public void setResultStr(String resultStr) {
		this.resultStr = resultStr;
	}

	public Object getResponseBean() {
		return responseBean;
	}

	public void setResponseBean(Object responseBean) {
		this.responseBean = responseBean;
	}
}
