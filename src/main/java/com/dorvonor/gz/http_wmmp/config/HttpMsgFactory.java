/*
 * Holds the command names. Each name is the last segment of a request URL built by
 * ServerUrl_httpWmmp, and it is also the value ConfigManager_httpwmmp.isNeedDigestRequest compares
 * against.
 */
package com.dorvonor.gz.http_wmmp.config;

public class HttpMsgFactory {

	public static final String CMD_GetHomeDomain = "GetHomeDomain";

	public static final String CMD_Login = "Login";

	public static final String CMD_Logout = "Logout";

	public static final String CMD_RegisterCode = "RegisterCode";

	public static final String CMD_TokenApply = "TokenApply";

	public static final String CMD_TokenRelease = "TokenRelease";

	public static final String CMD_GetOnlineStatus = "GetOnlineStatus";

	public static final String CMD_GetAppList = "GetAppList";

	public static final String CMD_GetAppDetail = "GetAppDetail";

}
