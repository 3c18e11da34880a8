/*
 * Keeps the client's login flag, device identifiers, token delay, app settings and server
 * addresses in shared preferences, using the key names defined in Config_httpwmmp, so every caller
 * reads the same saved values. Most members are plain save/get pairs, and the getters return an
 * empty string or zero when nothing has been stored. getHostUrl reads one network's address out of
 * the stored JSON host map. The terminal IMEI and IMSI helpers ask the telephony service first and
 * fall back to separate slices of a hash-based UUID. transidID hands out transaction IDs built
 * from the current time and a synchronized rolling counter.
 */
package com.dorvonor.gz.http_wmmp.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.utils.JsonUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager_httpwmmp {

	public static ConfigManager_httpwmmp instance;

	public static boolean isaplayTokening = false;

	/**
	 * Writes the flag that isUserLogined reads back; clearConfig sets it to false.
	 */
	public static void setUserLogined(Context context, boolean status) {
		SharedPreferencesUtil_httpwmmp.putBoolean(context,
				Config_httpwmmp.SP_USER_LOGINED, status);
	}

	/**
	 * Blanks the session values and the stored host map. The ctrl host URL, the domain lookup URL,
	 * the token delay, the app code and name, and the root directory name are left as they are, so
	 * a later login can reuse them without calling init again.
	 */
	public static void clearConfig(Context context) {
		 setUserLogined(context, false);
		 saveTerminalid(context, "");
		 saveToken(context, "");
		 saveIMEI(context, "");
		 saveIMSI(context, "");
		 savePhone(context, "");
		 saveHomeDomainHost(context, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_Validtime, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_RegisterCode, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_upkey, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_upkeyvalidtime, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_downkey, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_downkeyvalidtime, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_basekey, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_basekeyvalidtime, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_sessionkey, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_srvproxyurl, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_downloadproxyurl, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_Login_currentTime, "");
		 SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_DOMAIN_HOST, "");
	}

	/**
	 * A null context gives false without touching preferences, and a flag that was never written
	 * also reads as false.
	 */
	public static boolean isUserLogined(Context mContext) {
		if (mContext != null) {
			return SharedPreferencesUtil_httpwmmp.getBoolean(mContext,Config_httpwmmp.SP_USER_LOGINED, false);
		}
		return false;
	}

	/**
	 * 保存ctrl网地址
	 * 
	 * @param url
	 */
	public static void saveCtrlHostUrl(Context context, String url) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_ctrl_HOST_URL, url);
	}
	
	/**
	 * 获取ctrl网地址
	 */
	public static String getCtrlHostUrl(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_ctrl_HOST_URL, "");
	}

	/****
	 * 存储注册客户端的注册code
	 * 
	 * @param context
	 * @param registerCode
	 */
	public static void saveRegisterCode(Context context, String registerCode) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_RegisterCode, registerCode);
	}

	/****
	 * 获取客户端的注册code
	 * 
	 * @param context
	 */
	public static String getRegisterCode(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_RegisterCode, "");
	}

	/**
	 * 保存获取域名的server地址
	 * 
	 * @param url
	 */
	public static void saveGetDomainHostUrl(Context context, String url) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_GET_DOMAIN_HOST_URL, url);
	}

	/**
	 * 获取获取域名的server地址
	 */
	public static String getGetDomainHostUrl(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_GET_DOMAIN_HOST_URL, "");
	}
	
	/**
	 * 保存各个网络地址(JSON)
	 * 
	 * @param context
	 * @param hostUrl
	 */
	public static void saveHomeDomainHost(Context context,String hostUrl){
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_DOMAIN_HOST, hostUrl);
	}
	/**
	 * 获取不同网络的地址
	 * hostNetype 0.imp,1.ctrl,2.contact,3.group,4.sip,5.work,6.media,
	 * 			7.socket,8.storage,9.information
	 */
	public static HostBean getHostUrl(Context context,ServerUrl_httpWmmp.HostNetype hostNetype){
		// Concatenating the enum constant with an empty string gives its name, for example "ctrl",
		// so the keys in the stored JSON must match the HostNetype names exactly, not their
		// ordinal numbers.
		String tempKey = hostNetype+"";
		// Returned as it is when the parsed map lacks the key, so that path never gives null.
		HostBean temp = new HostBean();
		String cacheHost = SharedPreferencesUtil_httpwmmp.getString(context, Config_httpwmmp.SP_DOMAIN_HOST);
		Map<String,HostBean> mapHost = JsonUtil_httpwmmp.jsonParseHost(cacheHost);
		if(mapHost.size() > 0 && mapHost.containsKey(tempKey)){
			temp = mapHost.get(tempKey);
		}
		return temp;
	}
	
	/**
	 * 保存账号终端ID,手机唯一标识
	 * 
	 * @param context
	 * @param id
	 */
	public static void saveTerminalid(Context context, String id) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_Terminalid, id);
	}

	/**
	 * 获取账号终端ID
	 * 
	 * @param context
	 */
	public static String getTerminalid(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_Terminalid, "");
	}

	/****
	 * 保存TOKEN
	 * 
	 * @param token
	 */
	public static void saveToken(Context context, String token) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_TOKEN, token);
	}

	/**
	 * 获取Token
	 */
	public static String getToken(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_TOKEN, "");
	}

	/**
	 * 保存IMEI
	 * 
	 * @param context
	 * @param imei
	 */
	public static void saveIMEI(Context context, String imei) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_IMEI, imei);
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 */
	public static String getIMEI(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_IMEI, "");
	}

	/**
	 * 保存imsi
	 * 
	 * @param context
	 * @param imsi
	 */
	public static void saveIMSI(Context context, String imsi) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_IMSI, imsi);
	}

	/**
	 * 获取imsi
	 * 
	 * @param context
	 */
	public static String getIMSI(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_IMSI, "");
	}

	/**
	 * 保存手机号
	 * 
	 * @param context
	 * @param phone
	 */
	public static void savePhone(Context context, String phone) {
		SharedPreferencesUtil_httpwmmp.putString(context,Config_httpwmmp.SP_PHONE, phone);
	}

	/**
	 * 获取手机号
	 * 
	 * @param context
	 */
	public static String getPhone(Context context) {
		return SharedPreferencesUtil_httpwmmp.getString(context,Config_httpwmmp.SP_PHONE, "");
	}

	/**
	 * 获取根目录名,未设置时为默认值
	 * 
	 * @return String
	 */
	public static String getRootFileDirName(Context ctx) {
		// An empty stored name falls back to the fixed default. The preference is then read a
		// second time to build the result.
		if (StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(ctx,Config_httpwmmp.SP_ROOT_FILE_NAME))) {
			return "duduvxin";
		}
		return SharedPreferencesUtil_httpwmmp.getString(ctx,
				Config_httpwmmp.SP_ROOT_FILE_NAME);
	}

	/**
	 * 设置根目录
	 * 
	 * @param rootFileDirName
	 *            String 根目录名
	 */
	private static void setRootFileDirName(String rootFileDirName, Context ctx) {
		SharedPreferencesUtil_httpwmmp.putString(ctx,Config_httpwmmp.SP_ROOT_FILE_NAME,
				rootFileDirName);
	}

	/**
	 * Changes a static flag that lasts only for this process; unlike the values above, it is not
	 * saved in preferences.
	 */
	public static void setDebug(boolean isDebug) {
		Config_httpwmmp.isDeug = isDebug;
	}

	public static void setWriteLog2File(boolean write) {
		Config_httpwmmp.isWriteLog2File = write;
	}

	/**
	 * Empty until init has stored an app code.
	 */
	public static String getAppCode(Context ctx) {
		if (StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(ctx,Config_httpwmmp.SP_APP_CODE))) {
			return "";
		}
		return SharedPreferencesUtil_httpwmmp.getString(ctx,
				Config_httpwmmp.SP_APP_CODE);
	}

	private static void setAppCode(String appcode, Context ctx) {
		SharedPreferencesUtil_httpwmmp.putString(ctx, Config_httpwmmp.SP_APP_CODE,
				appcode);
	}

	public static String getAppName(Context ctx) {
		if (StringUtil_httpwmmp.isEmpty(SharedPreferencesUtil_httpwmmp.getString(ctx,Config_httpwmmp.SP_APP_NAME))) {
			return "";
		}
		return SharedPreferencesUtil_httpwmmp.getString(ctx,
				Config_httpwmmp.SP_APP_NAME);
	}

	private static void setAppName(String appName, Context ctx) {
		SharedPreferencesUtil_httpwmmp.putString(ctx, Config_httpwmmp.SP_APP_NAME,
				appName);
	}

	/**
	 * Call this before getRootFileDirName, getAppCode or getAppName; until then they return their
	 * defaults.
	 */
	public static void init(Context context, String ROOT_FILE_DIR_NAME,
			String appKey, String appName) {
		setRootFileDirName(ROOT_FILE_DIR_NAME, context);
		setAppCode(appKey, context);
		setAppName(appName, context);
	}

	/**
	 * Rolls through 1000 to 9999 and then starts again, so the suffix is always four digits.
	 */
	private static int sequence = 1000;

	/**
	 * Synchronized so that two threads never read the same counter value. The counter is read
	 * before it is advanced: when ss is 9999, sequence is reset to 1000, and at a time of
	 * 1234567890123 ms the call returns "12345678901239999".
	 */
	public synchronized static String transidID() {
		int ss = sequence;
		if (sequence > 9998) {
			sequence = 1000;
		} else {
			sequence += 1;
		}
		// 当前时间戳后拼接序号
		String factId = System.currentTimeMillis() + "" + ss;
		return factId;
	}

	public static String getSignature(Context context) {
		String fromid = getPhone(context);
		String imsi = getIMSI(context);
		String imei = getIMEI(context);
		String signature = getSignature(fromid, imsi, imei);
		return signature;
	}

	/**
	 * Builds "fromid:P,imsi:S,imei:E". StringBuilder writes a null argument as "null".
	 */
	public static String getSignature(String fromid, String imsi, String imei) {
		StringBuilder params = new StringBuilder();
		params.append("fromid:").append(fromid).append(",").append("imsi:")
				.append(imsi).append(",").append("imei:").append(imei)
				.append(",");
		// Removes the trailing comma added after the last field.
		params.deleteCharAt(params.length() - 1);
		return params.toString();
	}

	/**
	 * Returns true only for Logout, TokenApply, TokenRelease, GetOnlineStatus, GetAppList and
	 * GetAppDetail. GetHomeDomain, Login, RegisterCode and a null request all give false.
	 */
	public static boolean isNeedDigestRequest(String request) {
		if (HttpMsgFactory.CMD_Logout.equals(request)
				|| HttpMsgFactory.CMD_TokenApply.equals(request)
				|| HttpMsgFactory.CMD_TokenRelease.equals(request)
				|| HttpMsgFactory.CMD_GetOnlineStatus.equals(request)
				|| HttpMsgFactory.CMD_GetAppList.equals(request)
				|| HttpMsgFactory.CMD_GetAppDetail.equals(request)) {
			return true;
		}
		return false;
	}

	public static void saveDelayTime(Context context, long delaytime) {
		SharedPreferencesUtil_httpwmmp.putLong(context,Config_httpwmmp.SP_TOKEN_DELAY, delaytime);
	}

	/**
	 * Gives 0 until saveDelayTime has stored a value.
	 */
	public static long getDelayTime(Context context) {
		return SharedPreferencesUtil_httpwmmp.getLong(context,Config_httpwmmp.SP_TOKEN_DELAY, 0);
	}

	/**
	 * Uses the telephony device ID unless it is empty or the literal text "null". Otherwise it
	 * takes characters 15 to 29 of the 32-character UUID, which is 15 characters. If that UUID
	 * does not have 32 characters, the result is "".
	 */
	public static String getTerminalIMEI(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = tm.getDeviceId();

		String deviceId = "";

		if (!StringUtil_httpwmmp.isEmpty(tmDevice) && !tmDevice.equals("null")) {
			deviceId = tmDevice;

		} else {

			String uuid = getUUID(context);
			if (uuid != null && uuid.length() == 32) {
				deviceId = uuid.substring(15, 30);
			}
		}
		return deviceId;
	}

	/**
	 * Fallback takes the first 15 characters, indexes 0 to 14, of the same UUID, so it does not
	 * overlap the slice used by getTerminalIMEI.
	 */
	public static String getTerminalIMSI(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String tmSerial = tm.getSubscriberId();

		String subscriberId = "";

		if (!StringUtil_httpwmmp.isEmpty(tmSerial) && !tmSerial.equals("null")) {
			subscriberId = tm.getSubscriberId();
		}else{
			String uuid = getUUID(context);
			if (uuid != null && uuid.length() == 32) {
				subscriberId = uuid.substring(0, 15);
			}
		}

		return subscriberId;
	}

	public static String getUUID(Context context) {
		// Each value is prefixed with "" so a null becomes the text "null" and hashCode cannot
		// throw.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The high half comes from the Android ID hash, widened to long. The low half places the
		// device-ID hash in the upper 32 bits and the SIM serial hash in the lower 32 bits. The
		// 0xffffffffL mask stops a negative serial hash from sign-extending over the device-ID
		// bits.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		String uuid = deviceUuid.toString();
		// Removing the four dashes leaves the 32 hex characters that the length checks in
		// getTerminalIMEI and getTerminalIMSI expect.
		String uuidNew = uuid.replace("-", "");

		Log.v("mxs", "tmDevice" + tmDevice + " tmSerial=" + tmSerial + " androidId=" + androidId);
		return uuidNew;
	}

	/**
	 * Returns a JSON object with mac, model, os_version and os_type fixed at 0. The MAC is empty
	 * when there is no Wi-Fi service or no connection info.
	 */
	public static String getTerminalinfo(Context context) {
		String BSSID = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		if (null != wifiInfo) {
			BSSID = wifiInfo.getMacAddress();
		}
		// Turns a null MAC from WifiInfo into "" so that the JSON value is a string.
		if (null == BSSID) {
			BSSID = "";
		}

		String model = Build.MODEL;
		String os_version = Build.VERSION.RELEASE;

		JSONObject sub = new JSONObject();

		JSONObject obj = new JSONObject();

		try {
			sub.put("mac", BSSID);
			sub.put("model", model);
			sub.put("os_version", os_version);
			sub.put("os_type", 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sub.toString();
	}
}
