package com.dorvonor.gz.http_wmmp.httpBiz;

import com.dorvonor.gz.http_wmmp.config.HttpMsgFactory;

/**
 * 平台应答常量
 */
public class HttpWMMPConstants {
	public static final String CMD_LOGIN = HttpMsgFactory.CMD_Login;
	/** 成功的应答码 */
	public static final Integer RETCODE = Integer.valueOf(0);
}
