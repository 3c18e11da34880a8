/*
 * Builds request URLs. A lazily created singleton keeps the first Context it receives. getCmdUrl
 * prefers the ctrl entry from the stored host map and otherwise uses the separately saved ctrl
 * host URL, and either way it appends "/apppush/" and the command name.
 */
package com.dorvonor.gz.http_wmmp.config;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

public class ServerUrl_httpWmmp {
	
	private static ServerUrl_httpWmmp instance = null ;
	
	//服务器地址
	public static  String WEBSERVER = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10");
	//服务器端口
	public static  int WEBPORT = 8080;
	
	public static final String PATH = "apppush/";
	
	private Context context;
	/**
	 * 获取域名nmmp链接地址
	 */
	public static final String GetHomeDomain_URL = "http://" + WEBSERVER + ":" + WEBPORT + "/" + PATH+ HttpMsgFactory.CMD_GetHomeDomain;
	
	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private ServerUrl_httpWmmp(Context ctx){
		 this.context = ctx;
	}

	/**
	 * Only the first call's context is kept; later calls get the same instance whatever context
	 * they pass.
	 */
	public static synchronized ServerUrl_httpWmmp getInstance(Context context){
		if(instance == null){
			instance = new ServerUrl_httpWmmp(context);
		}
		return instance;
	}
	
	public String getCmdUrl(String cmd){
		HostBean hb = ConfigManager_httpwmmp.getHostUrl(context, HostNetype.ctrl);
		// getHostUrl gives an empty entry (no IP) until the home domain's host list is stored
		if (hb != null && !StringUtil_httpwmmp.isEmpty(hb.getIP())) {
			 return hb.getHostUrl() + "/" + PATH + cmd;
		}
		// Fallback when the host map has no ctrl IP. If no ctrl host URL was saved either, the
		// result has no host, for example "/apppush/Login".
		return ConfigManager_httpwmmp.getCtrlHostUrl(context) + "/" + PATH + cmd;
	}

	/**
	 * 各个网络类型
	 */
	public enum HostNetype {
		/**
		 * getHostUrl looks entries up by these names, so renaming a constant changes which JSON
		 * key it reads.
		 */
		imp,ctrl,contact,group,sip,work,media,
		socket,storage,information
		
	}
}
