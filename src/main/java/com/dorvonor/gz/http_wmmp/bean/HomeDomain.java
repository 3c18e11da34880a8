package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 获取框架域名请求
 */
public class HomeDomain extends AbstractRequestBean {
	private String appid;

	public HomeDomain(Context context, String signature, String appid) {
		super(context, HttpMsgFactory.CMD_GetHomeDomain);
		this.signature = signature;
		this.appid = appid;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "appid", appid);
	}
}
