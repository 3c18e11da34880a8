/*
 * Handles the account lifecycle on top of an HTTP business-access layer and a SIP engine. Network
 * calls for the home domain, the verification code, login and logout pass a Handler that receives
 * the result. onLoginSuccess persists login flags and the last phone number in preferences. A
 * logout request's result goes to one of two handler classes, which clear local state and call
 * back into releaseSessionResources to stop the SIP stack, services and alarm and delete local
 * database files.
 */
package com.rallevel.vxin.login.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.common.service.LogService;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;

import java.io.File;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession.ConnectionState;
import org.quasatro.ngn.utils.AlarmTools;

public class LoginManager{
	private Context context;
	private static LoginManager instance;
	public LoginManager(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * The first caller's context is kept for the life of the singleton, and contexts passed later
	 * are ignored.
	 */
	public static synchronized LoginManager getInstance(Context context){
		if(instance == null){
			instance = new LoginManager(context);
		}
		return instance;
	}
	
	/**
	 * An empty new number counts as changed. A stored number that is absent defaults to the empty
	 * string, so the first non-empty number also counts as changed.
	 */
	public static boolean isPhoneChanged(Context context,String newPhone){
		if(StringUtils2.isEmpty(newPhone)){
			return true;
		}
		String oldPhone = PreferenceUtils.getStringOrDefault(context, "Sp_OlderPhone", "");		
		return !oldPhone.equals(newPhone);
	}
	
	/**
	 * Maps server result codes to user messages; -1 comes from string resources, and an unknown
	 * code gets generic text with the code appended, for example -5000.
	 */
	public String getErrorMessage(int result) {
		String msg;
		switch (result) {
		case -1: 
			msg = context.getString(R.string.no_network);
			break;
		case -1001:
			msg = "申请的手机号码不存在或状态非法,请检查";
			break;
		case -1002:
			msg = "其他异常";
			break;
		case -2001:
			msg = "操作失败,通信协议不兼容";
			break;
		case -2002:
			msg = "登录失败，终端没有注册";
			break;
		case -2003:
			msg = "登录失败，用户状态为暂停使用";
			break;
		case -2004:
			msg = "登录失败，用户状态为长期停用";
			break;
		case -2005:
			msg = "登录失败，没有验证码，需要输入验证码";
			break;
		case -2006:
			msg = "登录失败，验证码错误";
			break;
		case -3001:
			msg = "请求失败，摘要错误 ";
			break;
		case -3002:
			msg = "登出失败，请重试";
			break;
		case -4001:
			msg = "申请令牌失败";
			break;
		case -4002:
			msg = "申请令牌失败,密码错误";
			break;
		default:
			msg = "其他异常" + result;
			break;
		}
		return msg;
	}
	
	
	public void fetchHomeDomain(Context context,String phoneNum,Handler handler) {
		// The home-domain URL is saved to the config first so the lookup that follows uses it.
		ConfigManager_httpwmmp.saveGetDomainHostUrl(context, ApiUrls.homeDomainUrl);
		SimpleBizAccess_httpwmmp.getHomeDomain(context, phoneNum,handler);
	}

	public void login(Context context,String userName,String passwrod,String verifyCode,Handler handler) {
		SimpleBizAccess_httpwmmp.login(context, userName, passwrod,verifyCode, handler);
	}
	public void setTextSafely(TextView tv, String text) {
		if (tv != null && text != null) {
			tv.setText(text);
		}
	}
	public void getRegisterCode(String phone, Context context,Handler handler) {
		SimpleBizAccess_httpwmmp.getRegisterCode(phone, context, handler);
				
	}
	/**
	 * The phone-change check must run before Sp_OlderPhone is overwritten. Services are
	 * reinitialised only for a new number or an auto-login, while the host URL is saved every
	 * time.
	 */
	public void onLoginSuccess(String phoneNum,boolean isAutoLogin) {
		PreferenceUtils.putBoolean(context, "Sp_Logined", true);
		AppConfig.saveLoginState(context, ConfigManager_httpwmmp.isUserLogined(context));
		if (isPhoneChanged(context, phoneNum) || isAutoLogin) {
			PreferenceUtils.putString(context, "Sp_OlderPhone", phoneNum);
			AppConfig.initServices();
		}
		AppConfig.saveHostUrl(context, ApiUrls.homeDomainUrl);
	}
	
	public boolean isLoggedIn(){
    	return PreferenceUtils.getBooleanOrDefault(context, "Sp_Logined", false);
    }

	/**
	 * Without a network only a toast is shown and no local state is cleared, because the cleanup
	 * runs in the logout handler.
	 */
	public void logout(final Context context) {
		LogoutHandler logoutHandler = new LogoutHandler(this,context);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, "网络异常");
		} else {
			SimpleBizAccess_httpwmmp.logout(context, 0, logoutHandler);
		}
	}
	@SuppressLint("HandlerLeak")
	public void logoutWithoutForce(final Context context) {
		Handler logoutHandler = new LogoutWithoutForceHandler(this,context);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, "网络异常");
		} else {
			SimpleBizAccess_httpwmmp.logout(context, 0, logoutHandler);
		}
	}
	/**
	 * Must be given a usable context, because it stops services and deletes files through it.
	 */
	public void releaseSessionResources(final Context context) {
		NgnEngine.getInstance().action = 0;
		System.gc();
		INgnSipService ngnSipService = NgnEngine.getInstance().getSipService();
		// A registration still connecting or terminating has its stack stopped outright, while a
		// completed registration is unregistered.
		if (ngnSipService.getRegistrationState() == ConnectionState.CONNECTING
				|| ngnSipService.getRegistrationState() == ConnectionState.TERMINATING) {
			ngnSipService.stopStack();
		} else if (ngnSipService.isRegistered()) {
			ngnSipService.unRegister();
		}
		// A failed engine stop is only logged, and teardown continues.
		if (!NgnEngine.getInstance().stop()) {
			AppLogger.logError("LoginManager","Failed to stop engine");
		}
		context.stopService(new Intent(context, ListenNetStateService.class));
		context.stopService(new Intent(context, AppService.class));
		context.stopService(new Intent(context, LogService.class));
		AlarmTools alarmTool = new AlarmTools();
		alarmTool.cancleAlarm();
		// Both files are deleted only if they exist, so a second call does nothing for them.
		File dbfile =  GlobalContext.getContext().getFileStreamPath("vcc.db3");
		if (dbfile.exists()) {
			dbfile.delete();
		}
		File databasefile = GlobalContext.getContext().getDatabasePath("app_db.db");
		if (databasefile.exists()) {
			databasefile.delete();
		}
	}

}
