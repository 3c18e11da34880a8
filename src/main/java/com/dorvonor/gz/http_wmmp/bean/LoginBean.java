package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 登录请求
 */
public class LoginBean extends AbstractRequestBean {
	private String login;
	private int logintype;
	private String pwd;
	private String terminalinfo;
	private String os_custominfo;
	private String msisdn;

	public LoginBean(Context context, String signature, String login, int logintype, String pwd,
			String terminalinfo, String os_custominfo, String msisdn) {
		super(context, HttpMsgFactory.CMD_Login);
		this.signature = signature;
		this.login = login;
		this.logintype = logintype;
		this.pwd = pwd;
		this.terminalinfo = terminalinfo;
		this.os_custominfo = os_custominfo;
		this.msisdn = msisdn;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "login", login);
		append(sb, "logintype", logintype);
		append(sb, "pwd", pwd);
		append(sb, "terminalinfo", terminalinfo);
		append(sb, "os_custominfo", os_custominfo);
		append(sb, "msisdn", msisdn);
	}
}
