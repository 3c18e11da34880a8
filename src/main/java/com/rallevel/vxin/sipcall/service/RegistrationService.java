/*
 * Declares a service contract, extending INgnBaseService, for starting and checking components,
 * reporting readiness, posting typed events with string-array arguments, logging in and out by
 * user name, and fetching the call screen callback.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.Context;

import com.rallevel.vxin.sipcall.activity.ScreenCallback;

import org.quasatro.ngn.services.INgnBaseService;

public interface RegistrationService extends INgnBaseService {
	boolean startComponent(Context context,Class componentClass,String action);
	boolean isComponentRunning(Class componentClass,String event);
	boolean isReady();
	boolean notifyEvent(int type,final String[]...args);
	boolean login(String userNAME);
	ScreenCallback getCallScreen();
	boolean logout(String userName);
}
