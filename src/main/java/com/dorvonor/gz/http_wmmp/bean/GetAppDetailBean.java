package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 获取平台应用详情请求
 */
public class GetAppDetailBean extends AbstractRequestBean {
	private String terminalid;
	private String appid;

	public GetAppDetailBean(Context context, String signature, String terminalid, String appid) {
		super(context, HttpMsgFactory.CMD_GetAppDetail);
		this.signature = signature;
		this.terminalid = terminalid;
		this.appid = appid;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
		append(sb, "appid", appid);
	}
}
