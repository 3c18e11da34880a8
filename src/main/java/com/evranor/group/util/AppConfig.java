/*
 * Holds process-wide settings in static fields: the Application set at startup, the server address
 * and host, a cache directory path, an error code and three keys. It also offers token, phone,
 * IMEI and IMSI lookups that go through ConfigManager_httpwmmp. setApplication must run before
 * getApplication is used, because DensityUtil2 reads its context from here and would otherwise get
 * null.
 */
package com.evranor.group.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

@SuppressLint("NewApi")
public class AppConfig {
	private static Application application;
	public static String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	public static String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10");
	public static final String cacheDir= Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "appdata";
	public static String defaultErrorCode = "-999998";
	public static String  parcelableKey = "baiDuMapParcelable";
	public static String submitKey = "baiDuMapSubmit";
	public static String countKey = "baiDuMapCount";
	
	
	public static Application getApplication() {
		return application;
	}
	
	public static String getToken(Context cxt){
		return ConfigManager_httpwmmp.getToken(cxt);
	}

	public static void setApplication(Application application) {
		AppConfig.application = application;
	}
	
	/**
	 * Rewrites both server fields together, so serverAddress stays host, colon, port; "host" and
	 * "80" give "host:80".
	 */
	public static void setServerAddress(String host, String port){
		serverAddress = host + ":" + port;
		serverHost = host;
	}
	
	public static String getPhone(Context context){
		return ConfigManager_httpwmmp.getPhone(context);
	}
	
	public static String getImei(Context context){
		return ConfigManager_httpwmmp.getIMEI(context);
	}
	
	public static String getImsi(Context context){
		String imsi=ConfigManager_httpwmmp.getIMSI(context);
		// Falls back to TelephonyManager's subscriber ID only when the config value is null or
		// empty.
		if(TextUtils.isEmpty(imsi)){
			TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi=phoneMgr.getSubscriberId();
		}
		return imsi;
	}

}
