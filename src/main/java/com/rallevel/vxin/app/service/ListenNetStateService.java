/*
 * Service that keeps SIP registration in step with the network. Each start command registers a
 * connectivity receiver, loads the HTTP configuration and runs one NetworkCheckThread. Later
 * connectivity broadcasts reach onNetworkChanged through NetworkChangeReceiver. Both paths share
 * firstRun and lastLocalIp to decide whether to warn the user, drop the registration or log in
 * again, and binding throws.
 */
package com.rallevel.vxin.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.rallevel.vxin.location.util2.DateTimeUtil;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession.ConnectionState;

public class ListenNetStateService extends Service {

	/**
	 * Selects the login-failed message over the disconnected one, and makes onNetworkChanged only
	 * record the first address it sees instead of logging in again.
	 */
	boolean firstRun = true;

	/**
	 * Address from the last check. It is null after a network loss, so the next address with a
	 * network is always handled as new.
	 */
	String lastLocalIp;

	String tag = "ListenNetStateService";

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.logDebugTagged(tag, "onCreate()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
		AppLogger.logDebugTagged(tag, "onDestroy()");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLogger.logDebugTagged(tag, "onLowMemory()");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.print("Service启动");
		AppLogger.logDebugTagged(tag, "onStart()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		registerNetworkReceiver();
		AppLogger.logDebugTagged(tag, "onStartCommand()");

		boolean isRegisterSuccess = NgnEngine.getInstance().getSipService()
				.isRegistered();
		AppLogger.logDebugTagged(tag, "sip register=" + isRegisterSuccess);
		AppLogger.logDebugTagged(tag, "isfirstIn=" + firstRun);

		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));

		startNetworkThread(this);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		AppLogger.logDebugTagged(tag, "onTrimMemory()");
	}

	private void startNetworkThread(Context context) {
		new NetworkCheckThread(this).start();
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	/**
	 * Returns null when context is null or there is no connectivity service; otherwise returns the
	 * framework's active network, which is itself null when offline.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		if (null == context) {
			return null;
		}

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (null == connectivity) ? null : connectivity
				.getActiveNetworkInfo();
	}

	/**
	 * Stops the whole SIP stack while registration is connecting or terminating, unregisters a
	 * registered session, and does nothing in any other state.
	 */
	final void resetSipRegistration() {
		INgnSipService sipService = NgnEngine.getInstance().getSipService();
		if ((sipService.getRegistrationState() == ConnectionState.CONNECTING)
				|| (sipService.getRegistrationState() == ConnectionState.TERMINATING)) {
			sipService.stopStack();
		} else if (sipService.isRegistered()) {
			sipService.unRegister();
		}
	}

	/** Starts the SIP login after delayMillis, leaving the main thread free meanwhile. */
	private void startLoginAfter(long delayMillis) {
		// new Handler() binds to the calling thread's looper; the receiver path calls this from
		// onReceive, which runs on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SipLoginHelper.startLogin(ListenNetStateService.this);
			}
		}, delayMillis);
	}

	/**
	 * No address or no active network: warn if registered or on the first run, append to the
	 * sipstate log, and reset. A new address after the first run: reset only if registered, then
	 * log in. The same address while unregistered: reset and retry after 2000 ms. Example: an
	 * address change while registered gives unRegister and a login 2000 ms later; without a
	 * registration the login starts at once.
	 */
	final void onNetworkChanged(Context context, Intent intent) {
		try {

			if (StringUtils3.isEqual(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
				String localIP = NgnEngine.getInstance().getNetworkService()
						.getLocalIP(false);

				NetworkInfo netInfo = getActiveNetworkInfo(context);
				boolean isRegistered = NgnEngine.getInstance().getSipService()
						.isRegistered();

				if (StringUtils3.isEmpty(localIP) || (netInfo == null)) {
					if (isRegistered || firstRun) {
						String msg = "SIP已断开，请检查网络";
						if (firstRun) {
							msg = "SIP登录失败，请检查网络";
							firstRun = false;
						}
						PulseHelper.showMessage(this, msg);
					}

					String sdPath = AppConfig.storageRoot + "/sipstate";
					AppLogger.writeDailyLog(context, sdPath, "sip_state", "\n"
							+ DateTimeUtil.getTime() + ": netInfo == " + netInfo,
							true);

					resetSipRegistration();
					// Clearing this sends the next connected broadcast into the new-address branch
					// even when the address is unchanged.
					lastLocalIp = null;
				} else if (!StringUtils3.isEmpty(localIP)
						&& !localIP.equals(this.lastLocalIp)) {
					this.lastLocalIp = localIP;
					if (firstRun) {
						firstRun = false;
					} else {
						AppLogger
								.writeLogToFile(
										this,
										"sipStatus",
										AppLogger.formatLogInfo(
												2,
												"sipNetworkChange()",
												"网络切换，开始登录"));

						if (isRegistered) {
							resetSipRegistration();
						}

						if (netInfo != null) {
							startLoginAfter(isRegistered ? 2000 : 0);
						}
					}
				} else if (!isRegistered) {
					resetSipRegistration();

					if (netInfo != null) {
						startLoginAfter(2000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
