package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 释放token请求
 */
public class TokenReleaseBean extends AbstractRequestBean {
	private String terminalid;
	private String token;

	public TokenReleaseBean(Context context, String signature, String terminalid, String token) {
		super(context, HttpMsgFactory.CMD_TokenRelease);
		this.signature = signature;
		this.terminalid = terminalid;
		this.token = token;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
		append(sb, "token", token);
	}
}
