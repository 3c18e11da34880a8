package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 申请token请求
 */
public class TokenApplyBean extends AbstractRequestBean {
	private String terminalid;

	public TokenApplyBean(Context context, String signature, String terminalid) {
		super(context, HttpMsgFactory.CMD_TokenApply);
		this.signature = signature;
		this.terminalid = terminalid;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
	}
}
