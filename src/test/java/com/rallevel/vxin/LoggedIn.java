package com.rallevel.vxin;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The state a finished login leaves behind, for tests that start past the login screen. */
public final class LoggedIn {

	private LoggedIn() {
	}

	public static Context as(String phone) {
		StartPath.fresh();
		StubServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceUtils.putBoolean(ctx, "sp_isFirstKey", false);
		ConfigManager_httpwmmp.savePhone(ctx, phone);
		ConfigManager_httpwmmp.saveToken(ctx, StubServer.issueToken(phone));
		ConfigManager_httpwmmp.setUserLogined(ctx, true);
		AppConfig.saveLoginState(ctx, true);
		AppConfig.saveUserName(ctx, phone);
		return ctx;
	}
}
