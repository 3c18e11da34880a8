/*
 * Background service that watches the call log and phone-state broadcasts, refreshes contact
 * groups and the installed list, and starts a one-off contact download when a non-default EcId is
 * stored. It also runs InitRunnable on a worker thread. onDestroy undoes the observer and receiver
 * registrations made in onCreate, and onBind returns null, so the service cannot be bound.
 */
package com.rallevel.vxin.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.app.broadcast.PhoneStateReceiver;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.contacts.observer.ContactsObserver;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;

public class AppService extends Service {

	private ContactsObserver contactsObserver;

	private PhoneStateReceiver callReceiver;

	private String tag = "AppService";

	private Handler handler = new Handler(new AppServiceHandlerCallback(this));

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		contactsObserver = new ContactsObserver(handler, this);
		registerCallReceiver();
		// Watches CallLog.Calls.CONTENT_URI and every descendant URI; onDestroy must pass this
		// same instance to unregisterContentObserver.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				contactsObserver);
		ContactGroupManager.getInstance().getGroups(this, true,
				AppConfig.getPhone(this), null);
		// With the default EcId no contact download is attempted from here.
		if (!AppConfig.getEcId(this).equals(AppConfig.defaultEcId)) {
			loginAccount();
		}
		ContactGroupManager.getInstance().refreshInstalled(this,
				(ResultCallback) null);
		new Thread(new InitRunnable(this)).start();
		AppLogger.logDebugTagged(tag, "appService onCreate()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(contactsObserver);
		// The null check and reset stop a repeated onDestroy from unregistering twice, which
		// throws IllegalArgumentException.
		if (null != callReceiver) {
			unregisterReceiver(callReceiver);
			callReceiver = null;
		}

		AppLogger.logDebugTagged(tag, "appService onDestroy()");
	}

	private void registerCallReceiver() {
		callReceiver = new PhoneStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		// Maximum priority lets this receiver run before lower-priority ones for ordered
		// broadcasts such as NEW_OUTGOING_CALL.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(callReceiver, filter);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLogger.logDebugTagged(tag, "appService onLowMemory");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.logDebugTagged(tag, "appService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		AppLogger.logDebugTagged(tag, "appService onTrimMemory");
	}

	/**
	 * loadState is a shared guard: 1 means a download is in flight and 2 means the last one
	 * failed, and either blocks a new request, as does installed-sync mode. Setting 1 before the
	 * call keeps a second download from starting; LoginCallback later sets 3 or 2.
	 */
	private void loginAccount() {
		if (ContactGroupManager.getInstance().isInstalledSyncEnabled()
				|| ContactsConstants.loadState == 1
				|| ContactsConstants.loadState == 2) {
			return;
		}
		ContactsConstants.loadState = 1;
		ContactGroupManager.getInstance().downloadContact(this,
				new LoginCallback(this));
	}

}
