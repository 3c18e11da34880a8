package com.rallevel.vxin.utils.token;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.Config_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.rallevel.vxin.login.manager.LoginManager;

/**
 * The login platform token: LoginTask and ApplyTokenTask store it with its expiry (sp_validtime,
 * epoch milliseconds, already 30 minutes before the server's limit); this checks, renews and
 * drops it.
 */
public class TokenManager {

	private static TokenManager instance;

	private final Context context;

	private TokenManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static synchronized TokenManager getInstance(Context context) {
		if (instance == null) {
			instance = new TokenManager(context);
		}
		return instance;
	}

	/** Milliseconds until the stored token must be renewed; 0 or less when it is due. */
	public long getRemainingTime() {
		String validTime = SharedPreferencesUtil_httpwmmp.getString(context,
				Config_httpwmmp.SP_Validtime, "");
		try {
			return Long.parseLong(validTime) - System.currentTimeMillis();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isExpired() {
		String token = ConfigManager_httpwmmp.getToken(context);
		return token == null || token.length() == 0 || getRemainingTime() <= 0;
	}

	public void applyToken() {
		SimpleBizAccess_httpwmmp.applyToken(context, null);
	}

	/**
	 * For a logged-in user: an expired token is applied for at once, a valid one gets its renewal
	 * alarm set again for the time it has left.
	 */
	public void checkToken() {
		if (!ConfigManager_httpwmmp.isUserLogined(context)) {
			return;
		}
		if (isExpired()) {
			applyToken();
		} else {
			ApplyTokenReceiver.startTimingToken(context, getRemainingTime());
		}
	}

	public void refresh() {
		checkToken();
	}

	/** Drops the token and its renewal alarm. */
	public void clearToken() {
		ApplyTokenReceiver.stopTimingToken(context);
		ConfigManager_httpwmmp.saveToken(context, "");
		SharedPreferencesUtil_httpwmmp.putString(context, Config_httpwmmp.SP_Validtime, "");
	}

	/** The server refused the token: the user is logged out. */
	public void logout() {
		LoginManager.getInstance(context).logout(context);
	}
}
