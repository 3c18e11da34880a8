package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 获取平台应用列表请求
 */
public class GetAppListBean extends AbstractRequestBean {
	private String terminalid;

	public GetAppListBean(Context context, String signature, String terminalid) {
		super(context, HttpMsgFactory.CMD_GetAppList);
		this.signature = signature;
		this.terminalid = terminalid;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
	}
}
