package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 注销请求
 */
public class LogoutBean extends AbstractRequestBean {
	private String terminalid;
	private int logouttype;

	public LogoutBean(Context context, String signature, String terminalid, int logouttype) {
		super(context, HttpMsgFactory.CMD_Logout);
		this.signature = signature;
		this.terminalid = terminalid;
		this.logouttype = logouttype;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
		append(sb, "logouttype", logouttype);
	}
}
