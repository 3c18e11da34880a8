package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 获取应用在线状态请求
 */
public class GetOnlineStatusBean extends AbstractRequestBean {
	private String terminalid;
	private java.util.List appids;

	public GetOnlineStatusBean(Context context, String signature, String terminalid, java.util.List appids) {
		super(context, HttpMsgFactory.CMD_GetOnlineStatus);
		this.signature = signature;
		this.terminalid = terminalid;
		this.appids = appids;
	}

	@Override
	protected void appendBody(StringBuilder sb) {
		append(sb, "terminalid", terminalid);
		StringBuilder ids = new StringBuilder();
		if (appids != null) {
			for (Object id : appids) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(id);
			}
		}
		append(sb, "appids", ids);
	}
}
