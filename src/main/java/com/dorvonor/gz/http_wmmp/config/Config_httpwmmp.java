/*
 * Holds the preference key names that ConfigManager_httpwmmp reads and writes, along with a few
 * process-wide settings. needDigest, isDeug and isWriteLog2File all start true, and
 * ConfigManager_httpwmmp.setDebug and setWriteLog2File overwrite the last two.
 */
package com.dorvonor.gz.http_wmmp.config;

import android.os.Environment;

/*
 * 存储、设置信息类
 * 
 */
public class Config_httpwmmp {

	// 保存TOKEN
	public static  final String SP_TOKEN = "sp_token";
	//保存手机号
	public static  final String SP_PHONE = "sp_phone";
	// 保存IMEI
	public static  final String SP_IMEI = "sp_imei";
	// 保存IMSI
	public static  final String SP_IMSI = "sp_imsi";

	//保存终端id
	public static final String SP_Terminalid="sp_terminalid";
	//保存有效时长
	public static final String SP_Validtime="sp_validtime";
	//保存注册Code
	public static final String SP_RegisterCode="sp_RegisterCode";
	//保存上行会话密钥
	public static final String SP_upkey="SP_upkey";
	//保存上行密钥有效时长
	public static final String SP_upkeyvalidtime="SP_upkeyvalidtime";
	//保存下行会话密钥
	public static final String SP_downkey="SP_downkey";
	//保存下行密钥有效时长
	public static final String SP_downkeyvalidtime="SP_downkeyvalidtime";
	//保存基础会话密钥
	public static final String SP_basekey="SP_basekey";
	//保存基础密钥有效时长
	public static final String SP_basekeyvalidtime="SP_basekeyvalidtime";
	//保存会话ID
	public static final String SP_sessionkey="SP_sessionkey";
	//保存业务IP以及端口号
	public static final String SP_srvproxyurl="SP_srvproxyurl";
	//保存下载IP以及端口号
	public static final String SP_downloadproxyurl="SP_downloadproxyurl";
	//ctrl网
	public static final String SP_ctrl_HOST_URL = "SP_ctrl_HOST_URL";
	//SP_GET_DOMAIN_HOST_URL
	public static final String SP_GET_DOMAIN_HOST_URL = "sp_get_domain_host_url";
	//SP_DOMAIN_HOST
	public static final String SP_DOMAIN_HOST = "sp_domain_host";
	/**
	 * A compile-time constant equal to 1800, so the compiler inlines the value into the code that
	 * uses it.
	 */
	public static final int PreApplyTokenTime = 30 * 60;// 提前申请TOKEN

	// 存储当前应用的Name
	public static final String SP_APP_NAME = "SP_APP_NAME";
	// 存储当前应用的编码
	public static final String SP_APP_CODE = "SP_APP_CODE";
	// 存储应用项目名称
	public static final String SP_ROOT_FILE_NAME = "SP_ROOT_FILE_NAME";
	// 存储是否已登录
	public static final String SP_USER_LOGINED = "SP_USER_LOGINED";

	//存储登录时间
	public static final String SP_Login_currentTime="SP_Login_currentTime";

	// 保存延迟时间参数
	public static final String SP_TOKEN_DELAY = "SP_TOKEN_DELAY";
	/**
	 * Worked out once when the class loads. The trailing slash lets a relative path be appended
	 * directly.
	 */
	public static String rootFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	// 是否需要Digest
	public static boolean needDigest = true;
	// 是否打印日志
	public static boolean isDeug = true;
	// 是否记录Log2File
	public static boolean isWriteLog2File = true;
}
