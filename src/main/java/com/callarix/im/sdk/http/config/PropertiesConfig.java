/*
 * Keeps one static Properties table of HTTP endpoint URLs shared across the JVM. loadProp fills it
 * from a host:port string and getProperty reads it back, so getProperty returns null for every key
 * until loadProp has run.
 */
package com.callarix.im.sdk.http.config;

import java.util.Properties;

public class PropertiesConfig 
{
	public static Properties prop = new Properties();
	
	public static String confPath = "config.properties";
	
	public static String ipPort = null;
	
	public static final String IP = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182");
	
	public static final String IP73 = com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182");
	
	public static final String PERSONCENTERIP = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	
	public static final String PERSONCENTERIP73 = com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8181");
	
	
	public static String getProperty(String key){
		return prop.getProperty(key);
	}
	
	public static void loadProp(String ipPort){
		
		String smsSendUrl = "http://" + ipPort +"/imp/smsController/sendSms.htm";
		prop.put("smsSendUrl", smsSendUrl);

		String mmsSendUrl = "http://" + ipPort +"/imp/mmsController/sendMms.htm";
		prop.put("mmsSendUrl", mmsSendUrl);
		
		String url = "http://" + ipPort +"/imp/baiDuPushUserController/baiDuPushUser.htm";
		prop.put("BaiDuPushUserUrl", url);
		
		url = "http://" + ipPort +"/imp/baiDuPushUserController/updateMsgState.htm";
		prop.put("updateMsgStateUrl", url);
		
		url = "http://" + ipPort +"/imp/smsController/sendSmsByQueue.htm";
		prop.put("smsSendByQueueUrl", url);

		url = "http://" + ipPort +"/imp/mmsController/sendMmsByQueue.htm";
		prop.put("mmsSendByQueueUrl", url);
		
		url = "http://" + ipPort +"/imp/validateCodeController/sendValidateCode.htm";
		prop.put("validateCodeUrl", url);
		
		url = "http://" + ipPort +"/imp/baiDuPushUserController/getOnlineStatus.htm";
		prop.put("getOnLineStatusUrl", url);
		
		url = "http://" + ipPort +"/imp/baiDuPushUserController/updateAppTelStatus.htm";
		prop.put("updateAppTelStatusUrl", url);
	}
	
	/**
	 * Reads the table as it stands, so without an earlier loadProp call in the same JVM both
	 * printed values are null.
	 */
	public static void main(String[] args) 
	{
		String smsUrl = getProperty("smsSendUrl");
		String mmsUrl = getProperty("mmsSendUrl");
		
		System.out.println("发送短信地址smsSendUrl:"+smsUrl);
		System.out.println("发送彩信地址mmsSendUrl:"+mmsUrl);
	}
}
