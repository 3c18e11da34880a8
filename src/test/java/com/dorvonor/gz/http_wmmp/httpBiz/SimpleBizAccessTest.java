package com.dorvonor.gz.http_wmmp.httpBiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.BaseTask;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The login platform client: code, login, token apply and release, online status, apps. */
@RunWith(RobolectricTestRunner.class)
public class SimpleBizAccessTest {

	private final Map<Integer, BaseTask> results = new HashMap<Integer, BaseTask>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.put(msg.what, (BaseTask) msg.obj);
		}
	};

	private BaseTask await(int what) {
		StartPath.await(() -> results.containsKey(what), 10000);
		return results.remove(what);
	}

	@Test
	public void loginThenTokenAppsAndRelease() {
		StartPath.fresh();
		StubServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = "13900000076";
		ConfigManager_httpwmmp.saveGetDomainHostUrl(ctx, ApiUrls.homeDomainUrl);
		SimpleBizAccess_httpwmmp.getHomeDomain(ctx, phone, handler);
		assertTrue(await(80006).isSuccess);
		AppConfig.initHostUrls(ctx);
		SimpleBizAccess_httpwmmp.getRegisterCode(phone, ctx, handler);
		assertTrue(await(80000).isSuccess);
		SimpleBizAccess_httpwmmp.login(ctx, StubServer.lastVerifyCode(phone), "", "", handler);
		assertTrue(await(80002).isSuccess);
		String loginToken = ConfigManager_httpwmmp.getToken(ctx);

		SimpleBizAccess_httpwmmp.applyToken(ctx, handler);
		assertTrue(await(80001).isSuccess);
		assertNotEquals(loginToken, ConfigManager_httpwmmp.getToken(ctx));

		// a number that no test logs in, so it is offline whatever ran before
		SimpleBizAccess_httpwmmp.getOnlineStatus(ctx, Arrays.asList(phone, "13900000769"), handler);
		String status = ((GetOnlineStatusBeanRep) await(80005).resData).getUserinfolist();
		assertTrue(status.contains("\"id\":\"" + phone + "\",\"online\":true"));
		assertTrue(status.contains("\"id\":\"13900000769\",\"online\":false"));

		SimpleBizAccess_httpwmmp.getAppList(ctx, handler);
		assertTrue(((GetAppListBeanRep) await(80007).resData).getApplist().contains("\"appid\":\"20001\""));
		SimpleBizAccess_httpwmmp.getAppDetail(ctx, "20002", handler);
		assertTrue(((GetAppDetailBeanRep) await(80008).resData).getAppdetail().contains("移动审批"));
		SimpleBizAccess_httpwmmp.getAppDetail(ctx, "99999", handler);
		assertEquals(-1002, await(80008).rspCode);

		SimpleBizAccess_httpwmmp.releaseToken(ctx, handler);
		assertTrue(await(80004).isSuccess);
		assertEquals("", ConfigManager_httpwmmp.getToken(ctx));
	}
}
