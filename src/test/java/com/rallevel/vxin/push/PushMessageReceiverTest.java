package com.rallevel.vxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 10: a token error pushed by the socket service clears the token. */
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
}
