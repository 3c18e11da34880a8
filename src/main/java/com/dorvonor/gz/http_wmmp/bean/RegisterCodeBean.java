package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 获取动态验证码请求；手机号、IMSI、IMEI 在签名里
 */
public class RegisterCodeBean extends AbstractRequestBean {
	public RegisterCodeBean(Context context) {
		super(context, HttpMsgFactory.CMD_RegisterCode);
	}

	@Override
	protected void appendBody(StringBuilder sb) {
	}
}
