/*
 * Defines the integer task type codes, numbered one after another from 80000, which tasks such as
 * LoginTask store in their type field and send with their handler message.
 */
package com.dorvonor.gz.http_wmmp.task;

public class TaskTypeFactory {
	// 获取验证码
	public static final int TYPE_GET_VERIFY_CODE = 80000;
	// 申请token
	public static final int TYPE_APPLY_TOKEN = 80001;
	// 登录
	public static final int TYPE_LOGIN = 80002;
	// 注销
	public static final int TYPE_LOGOUT = 80003;
	// token的释放
	public static final int TYPE_TOKEN_RELEASE = 80004;
	// 获取在线状态
	public static final int TYPE_GET_ONLINE_STATUS = 80005;
	// 获取家庭域名
	public static final int TYPE_GET_HOME_DOMAIN = 80006;
	// 获取平台应用列表
	public static final int TYPE_GET_APP_LIST = 80007;
	// 获取平台应用详情
	public static final int TYPE_GET_APP_DETAIL = 80008;
}
