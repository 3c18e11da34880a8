/*
 * Static login flags shared with SipLoginTask, plus a starter that launches a task unless one is
 * running; a request made during a run only sets retryLogin.
 */
package com.rallevel.vxin.sipcall.login;

import android.content.Context;

public class SipLoginHelper {
	private static String LOG_TAG = "SIP LoginTaskUtil";
	public static boolean loginInProgress = false;
	public static boolean retryLogin = true;
	public static boolean reconnectOnLogin = false;
	public static boolean loginStatePending = true;	
	public static boolean registered;
	
	public static void startLogin(Context mContext) {
		if (!loginInProgress) {
			SipLoginTask thread = new SipLoginTask(mContext);
			thread.execute("");
		} else {
			retryLogin = true;
		}
	}
}
