/*
 * Holds the login settings as process-wide statics, which the send tasks read at run time. init
 * must run before any send, or those tasks read null. The media task reads TOKEN, UPLOADURL,
 * LOGINUSERID, IMSI and IMEI. The text task reads COMPANYCODE, TOKEN and IP.
 */
package com.callarix.message.api;

public class MsgManager {

	/**
	 * 登录时需要传入的参数
	 * 
	 * @param companyCode
	 *            集团编码
	 * @param token
	 *            登录成功token
	 * @param loginUserId
	 *            账号
	 * @param uploadurl
	 *            上传的URL地址
	 * @param downloadurl
	 *            下载的URL地址
	 */
	public static void init(String companyCode, String token, String loginUserId,String imsi,String imei,
			String uploadurl, String downloadurl,String ip) {
		// Every parameter is a String, so callers must keep the positional order: imsi and imei
		// come before the two URLs, and ip comes last.
		COMPANYCODE = companyCode;
		TOKEN = token;
		LOGINUSERID = loginUserId;
		UPLOADURL = uploadurl;
		DOWNLOADURL = downloadurl;
		IP = ip;
		IMEI = imei;
		IMSI = imsi;
	}
	public static String UPLOADURL;
	public static String DOWNLOADURL;
	public static String COMPANYCODE;
	public static String TOKEN;
	public static String LOGINUSERID;
	public static String IP;
	public static String IMSI;
	public static String IMEI;
}
