package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

/**
 * 请求报文基类：命令字、流水号、签名，加上各命令自己的字段，编码为 XML
 */
public abstract class AbstractRequestBean {
	protected Context context;
	protected String cmd;
	protected String transid;
	protected String signature;

	public AbstractRequestBean(Context context, String cmd) {
		this.context = context;
		this.cmd = cmd;
		this.transid = ConfigManager_httpwmmp.transidID();
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	/** 各命令自己的字段 */
	protected abstract void appendBody(StringBuilder sb);

	protected static void append(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>');
		String v = value == null ? "" : String.valueOf(value);
		sb.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</").append(name).append('>');
	}

	public String encodeMsg2Xml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
		append(sb, "cmd", cmd);
		append(sb, "transid", transid);
		append(sb, "signature", signature);
		appendBody(sb);
		sb.append("</request>");
		return sb.toString();
	}
}
