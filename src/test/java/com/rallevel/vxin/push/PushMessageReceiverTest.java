package com.rallevel.vxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 10: pushed group changes become their broadcasts; a pushed token error clears the token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	@Test
	public void tokenErrorClearsTheToken() {
		Context ctx = LoggedIn.as("13900000077");
		assertTrue(ConfigManager_httpwmmp.getToken(ctx).length() > 0);
		ctx.sendBroadcast(new Intent("com.callarix.socketpush.action.tokenError"));
		StartPath.await(() -> false, 300);
		assertEquals("", ConfigManager_httpwmmp.getToken(ctx));
	}

	@Test
	public void groupDissolvedPushBecomesItsBroadcast() {
		Context ctx = LoggedIn.as("13900000083");
		SipPushDispatcher.dispatchSipMessage(ctx, "{\"cmd\":\"delgroup\",\"operator\":\"王五\",\"operatorTime\":\"20261215120000\","
				+ "\"objectives\":[{\"key\":\"groupId\",\"value\":\"88\"},{\"key\":\"groupName\",\"value\":\"项目组\"}]}");
		StartPath.await(() -> false, 300);
		Intent sync = null;
		for (Intent i : shadowOf((Application) ctx).getBroadcastIntents()) {
			if ("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber".equals(i.getAction())) {
				sync = i;
			}
		}
		assertEquals(0, sync.getIntExtra("action", -1));
		assertEquals("您好，您所在的群组\"项目组\"已解散。", sync.getStringExtra("tips"));
	}
}
