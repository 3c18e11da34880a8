/*
 * Brings up the SIP stack and the HTTP token timer after the device finishes booting. onReceive
 * reacts only to the boot-completed action. It loads the HTTP properties and initialises the SIP
 * application, then startSip writes the P-CSCF host from AppConfig, commits it and starts the
 * engine. startSip also starts ListenNetStateService and the periodic SipIntentService check, and
 * begins login. For a logged-in user, onReceive then either requests a new HTTP token when the
 * stored one has expired or re-arms the token timer with the remaining time.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.token.TokenManager;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.services.INgnConfigurationService;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.utils.NgnConfigurationEntry;

public class BootCompletedReceiver extends BroadcastReceiver
{
	private Context appContext;
	private SipEngine sipManager;
	private INgnConfigurationService configService;
	private INgnSipService sipService;
	
	/**
	 * The P-CSCF host is committed before the engine is started. SipIntentService.start and
	 * SipLoginHelper.startLogin run after that start call, so the registration check and the login
	 * both follow the start attempt.
	 */
	private void startSip(Context context) {
		// start sip stack
		sipManager = SipEngine.getEngine();
		configService = sipManager.getConfigurationService();
		// set pcscf address
		configService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, AppConfig.serverIp);
		configService.commit();
		sipManager.start();
		sipService = sipManager.getSipService();
		context.startService(new Intent(context, ListenNetStateService.class));
		
		// 注册sip的intent
		SipIntentService
				.start(context, null, null);
		
		SipLoginHelper.startLogin(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)){ // 开机启动完成后，要做的事情
			appContext = context;
			PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));
			PulseHelper.showMessage(context, " SIP已经启动");
			NgnApplication.getInstance().initSiP(context);
			startSip(context);
			if(AppConfig.isLoggedIn(context)){
				if(TokenManager.getInstance(context).isExpired()){//http token已过期
					TokenManager.getInstance(context).applyToken();
					AppLogger.writeLogToFile(context, "token",AppLogger.formatLogInfo(2, "", "重启手机token过期"));
				}else{//http token未过期
					// Only a positive remaining time re-arms the timer. With zero or a negative
					// value, no timer is set and no token is requested.
					long delayed =  TokenManager.getInstance(context).getRemainingTime();
					if(delayed>0){
						ApplyTokenReceiver.startTimingToken(context, delayed);//重启http toke申请定时器
						AppLogger.writeLogToFile(context, "token",AppLogger.formatLogInfo(2, "", "重启手机token未过期，重设token定时器+delayed="+delayed));
					}
				}
			}
		}
	}
}
