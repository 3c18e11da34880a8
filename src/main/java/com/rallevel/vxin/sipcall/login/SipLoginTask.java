/*
 * Registers with SIP in the background. onPreExecute marks a login as in progress, doInBackground
 * registers with the engine's SIP service and polls for success, and onPostExecute clears the
 * flag, shows a message when the outcome changed and may start one retry. The result is 1 when
 * registered, 0 when there is no network or no registration within the polling window, and -1 when
 * no SipEngine is available. Runs share state through SipLoginHelper's static flags.
 */
package com.rallevel.vxin.sipcall.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;

public class SipLoginTask extends AsyncTask<String,Object,Integer>{  
	private Context context;
	private String logTag = "SIP LoginTask";
	
	public SipLoginTask(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	protected void onPreExecute() {
		SipLoginHelper.loginInProgress = true;
	}
	
	@Override  
    protected Integer doInBackground(String... params) {
		int result =0;
		try {
			if(!NetworkUtils.isNetworkConnected(context)) {
				result = 0;
			} else {
				SipEngine engine = SipEngine.getEngine();
				// Falls back to the base engine when getEngine() returns null but the base engine
				// is a SipEngine.
				if(engine == null &&
				   SipEngine.getBaseEngine() != null &&
				   SipEngine.getBaseEngine() instanceof SipEngine) {
					engine = (SipEngine) SipEngine.getBaseEngine();
				}
				if(engine == null) {
					result = -1;
				} else {
					INgnSipService sipService = engine.getSipService();
					SipLoginHelper.registered = sipService.isRegistered();
					if(!SipLoginHelper.registered) {
						String phone = AppConfig.getPhone(context);
						String userPass = "YOUR_SIP_PASSWORD";
						AppLogger.logDebugTagged(logTag, "userLogo=" +
														 phone);
						if(SipLoginHelper.reconnectOnLogin) {
							sipService.register(context,phone,userPass,true);
						} else {
							sipService.register(context,phone,userPass,false);
						}
						// Polls isRegistered up to eight times (attempts 0 through 7) with a 1.5 s
						// sleep after each miss, so a failed login returns 0 after about 12 s.
						int maxAttempts = 7;
						for(int attemptCount = 0; attemptCount <= maxAttempts; attemptCount++) {
							boolean logined = sipService.isRegistered();
							AppLogger.logDebugTagged(logTag, "logined=" +
															 logined);
							if(logined) {
								NgnEngine.getInstance().action=1;
								return 1;
							}
							try {
								Thread.sleep(1500);
							} catch (InterruptedException ex){
								ex.printStackTrace();
							}
						}
						return result;
					} else
						result = 1;
				}
			}
		} catch (Throwable exception) {
			// Any throwable is printed, and the method returns whatever result already held, 0
			// unless it had been set.
			exception.printStackTrace();
		}
		return result;
    }  
	
	@Override  
    protected void onPostExecute(Integer result) {
		String message = "";
		SipLoginHelper.loginInProgress = false;
		if(result.intValue() == -1) {
			PulseHelper.showMessage(context,"mEngine为空，或转换失败--com.rallevel.vxin.sipcall.AsyncTask");
		} else {
			boolean loggedIn = result.intValue() == 1;
			// A message is shown for the first outcome after startup or when the registration
			// state flips; for example, registered false with result 1 shows the success text,
			// while a repeated failure stays silent.
			if(SipLoginHelper.loginStatePending ||
			   SipLoginHelper.registered != loggedIn) {
				SipLoginHelper.loginStatePending = false;
				if(result.intValue() == 1) {
					SipLoginHelper.retryLogin=false;
					message = "SIP登录成功";
				} else if(result.intValue() == 0) {
					message = "SIP登录失败";
					if(!NetworkUtils.isNetworkConnected(context)) {
						message = "SIP登录失败，请检查网网络";
					} 
				} else {
					message = "";
				}
				Log.e("SIP", message);
				AppLogger.logDebugTagged(logTag, "6");
				PulseHelper.showMessage(context,message);
			}
			// Stored after the comparison so the next run compares its result against this
			// outcome.
			SipLoginHelper.registered=loggedIn;
			AppLogger.logDebugTagged(logTag, message);
			// Retries once per failure chain: retryLogin is cleared before restarting, and
			// startLogin sets it again only if a request arrives while a task is running;
			// loginInProgress was already cleared above, so startLogin launches a new task.
			if((result == 0)&&
			   (SipLoginHelper.retryLogin)&&
			   (NetworkUtils.isNetworkConnected(context))) {
				SipLoginHelper.retryLogin=false;
				SipLoginHelper.startLogin(context);				
			} else {
				super.onPostExecute(result);  
			}
		}
    }  
}
