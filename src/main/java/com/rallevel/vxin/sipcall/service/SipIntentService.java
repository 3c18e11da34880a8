/*
 * Keeps SIP registration alive by running a check in a Handler loop. start() sends an ACTION_FOO
 * intent. onHandleIntent then posts the RegistrationChecker, which happens at most once per
 * process because of the static handlerScheduled flag. The checker calls checkRegistration and
 * reschedules itself every half hour. checkRegistration marks SipLoginHelper as registered when
 * the stack is registered and no login is pending. It starts a new login when the stack is not
 * registered but the network is connected.
 */
package com.rallevel.vxin.sipcall.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;

/**
 * 定时检测SIP注册状态，未注册且网络可用时重新登录
 */
public class SipIntentService extends IntentService {
 
	private boolean registrationCheckEnabled = true;
	/**
	 * Created when the service object is constructed, which happens on the main thread, so it
	 * posts to the main looper. RegistrationChecker reposts itself through this field.
	 */
	Handler handler = new Handler();
	/**
	 * Static, so once any instance has scheduled the check, later instances of the service skip
	 * posting it.
	 */
	private static boolean handlerScheduled = false;
	private Runnable checkTask;
	
	public SipIntentService() {
		super("SipIntentService");
		checkTask = new RegistrationChecker(this);
	}
	
	final void checkRegistration(){
		boolean isRegistered = SipEngine.getEngine().getSipService().isRegistered();
		// The flag is set only on the change from unregistered to registered while no login is
		// pending, so later checks while still registered do not show the message again.
		if(!SipLoginHelper.registered && isRegistered
		&&!SipLoginHelper.loginStatePending){
		   SipLoginHelper.registered = true;
		   PulseHelper.showMessage(this, "SIP已登录");
		}
		
		// reregister if not currently registered
		if (!isRegistered && NetworkUtils.isNetworkConnected(this)) {
			SipLoginHelper.startLogin(this);
		}
	}

	/**
	 * 启动这个service执行定时注册检测
	 */
	public static void start(Context context, String param1, String param2) {
		Intent intent = new Intent(context, SipIntentService.class);
		intent.setAction(ACTION_FOO);
		intent.putExtra(EXTRA_PARAM1, param1);
		intent.putExtra(EXTRA_PARAM2, param2);
		context.startService(intent);
	}

	private static final String ACTION_FOO = "com.rallevel.vxin.sipcall.service.action.FOO";
	private static final String ACTION_BAZ = "com.rallevel.vxin.sipcall.service.action.BAZ";

	private static final String EXTRA_PARAM1 = "com.rallevel.vxin.sipcall.service.extra.PARAM1";
	private static final String EXTRA_PARAM2 = "com.rallevel.vxin.sipcall.service.extra.PARAM2";

	private void startPeriodicCheck(String param1, String param2) {
        if(!handlerScheduled){
        	handlerScheduled = true;
			handler.post(checkTask);
        }
	}

	private void handleBaz(String param1, String param2) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_FOO.equals(action)) {
				final String param1 = intent.getStringExtra(EXTRA_PARAM1);
				final String param2 = intent.getStringExtra(EXTRA_PARAM2);
				startPeriodicCheck(param1, param2);
			} else if (ACTION_BAZ.equals(action)) {
				final String param1 = intent.getStringExtra(EXTRA_PARAM1);
				final String param2 = intent.getStringExtra(EXTRA_PARAM2);
				handleBaz(param1, param2);
			}
		}
	}

}
