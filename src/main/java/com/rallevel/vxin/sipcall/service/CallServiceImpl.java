package com.rallevel.vxin.sipcall.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevel.vxin.sipcall.activity.ScreenCallback;
import com.rallevel.vxin.sipcall.main.SipEngine;

/**
 * The call service of SipEngine: it starts the call screens and keeps the one on show, which
 * BaseScreen.handleKeyEvent asks for. A screen logs in under its title when it shows and out when
 * it closes.
 */
public class CallServiceImpl implements RegistrationService {
	private static final String TAG = CallServiceImpl.class.getCanonicalName();

	private ScreenCallback callScreen;
	private String loggedIn;

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		callScreen = null;
		loggedIn = null;
		return true;
	}

	@Override
	public boolean startComponent(Context context, Class componentClass, String action) {
		Intent intent = new Intent(context, componentClass);
		if (action != null) {
			intent.setAction(action);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean isComponentRunning(Class componentClass, String event) {
		return callScreen != null && componentClass.isInstance(callScreen);
	}

	/** Ready while the SIP engine runs. */
	@Override
	public boolean isReady() {
		return SipEngine.getEngine().isStarted();
	}

	@Override
	public boolean notifyEvent(int type, String[]... args) {
		Log.d(TAG, "event " + type);
		return callScreen != null;
	}

	/** Records the screen now on show. */
	public void showScreen(ScreenCallback screen) {
		callScreen = screen;
		loggedIn = screen == null ? null : screen.getScreenTitle();
	}

	@Override
	public boolean login(String userName) {
		if (callScreen == null || userName == null || !userName.equals(callScreen.getScreenTitle())) {
			return false;
		}
		loggedIn = userName;
		return true;
	}

	@Override
	public ScreenCallback getCallScreen() {
		return callScreen;
	}

	/** Drops the screen of that title; another screen shown since stays. */
	@Override
	public boolean logout(String userName) {
		if (userName == null || !userName.equals(loggedIn)) {
			return false;
		}
		callScreen = null;
		loggedIn = null;
		return true;
	}
}
