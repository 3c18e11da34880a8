package com.rallevel.vxin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvonor.gz.http_wmmp.httpBiz.SimpleBizAccess_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.BaseTask;
import com.rallevel.vxin.contacts.ApiUrls;
import com.zentarel.group.contact.ContactDownloadTask;

import java.util.HashMap;
import java.util.Map;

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

	/** As {@link #as}, with what the login's init leaves too: the organisation downloaded (the phone's push service waits for it). */
	public static Context inited(String phone) {
		Context ctx = as(phone);
		new ContactDownloadTask(ctx, null).download();
		return ctx;
	}

	/**
	 * Logs in through the login platform client itself (domain, code, login), so the platform knows
	 * this terminal; returns the context.
	 */
	public static Context viaPlatform(String phone) {
		Context ctx = as(phone);
		final Map<Integer, BaseTask> done = new HashMap<Integer, BaseTask>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done.put(msg.what, (BaseTask) msg.obj);
			}
		};
		ConfigManager_httpwmmp.saveGetDomainHostUrl(ctx, ApiUrls.homeDomainUrl);
		SimpleBizAccess_httpwmmp.getHomeDomain(ctx, phone, h);
		StartPath.await(() -> done.containsKey(80006), 10000);
		AppConfig.initHostUrls(ctx);
		SimpleBizAccess_httpwmmp.getRegisterCode(phone, ctx, h);
		StartPath.await(() -> done.containsKey(80000), 10000);
		SimpleBizAccess_httpwmmp.login(ctx, StubServer.lastVerifyCode(phone), "", "", h);
		StartPath.await(() -> done.containsKey(80002), 10000);
		return ctx;
	}
}
