package com.rallevel.vxin.app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.SipIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.NgnEngine;
import org.robolectric.RobolectricTestRunner;

/**
 * When the network goes SIP is unregistered, and when it comes back SIP logs in again;
 * SIP is registered again after the service's network check resets it on its start.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNetStateServiceTest {

	private static boolean registered() {
		return NgnEngine.getInstance().getSipService().isRegistered();
	}

	@Test
	public void sipLogsInAgainAfterTheNetworkComesBack() {
		Context ctx = LoggedIn.as("13900000084");
		// the app's SIP engine exists before the login task looks it up in the background (else this
		// test's own NgnEngine.getInstance() can race it into a second, plain engine), and no login of
		// an earlier test counts as still running
		SipEngine.getEngine();
		SipLoginHelper.loginInProgress = false;
		SipLoginHelper.startLogin(ctx);
		assertTrue(StartPath.await(ListenNetStateServiceTest::registered, 10000));
		// as the main screen does after a login: the registration check (its first run sees SIP
		// registered), and this service, whose network check resets SIP and starts it again
		SipIntentService.start(ctx, null, null);
		StartPath.await(() -> false, 500);
		ctx.startService(new Intent(ctx, ListenNetStateService.class));
		StartPath.await(() -> false, 7000);
		assertTrue(StartPath.await(ListenNetStateServiceTest::registered, 5000));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = cm.getActiveNetworkInfo();
		for (int i = 0; i < 5; i++) {
			shadowOf(cm).setActiveNetworkInfo(null);
			ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertTrue(StartPath.await(() -> !registered(), 10000));

			shadowOf(cm).setActiveNetworkInfo(up);
			ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertTrue(StartPath.await(ListenNetStateServiceTest::registered, 10000));
		}
	}

	/** A network broadcast on the same address that finds SIP unregistered logs in again without holding the main thread. */
	@Test
	public void sipLogsInAgainOnTheSameNetworkWithoutHoldingTheMainThread() {
		Context ctx = LoggedIn.as("13900000085");
		SipEngine.getEngine();
		SipLoginHelper.loginInProgress = false;
		ctx.startService(new Intent(ctx, ListenNetStateService.class));
		StartPath.await(() -> false, 7000);
		NgnEngine.getInstance().getSipService().unRegister();

		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((System.nanoTime() - start) / 1000000 < 1000);
		assertTrue(StartPath.await(ListenNetStateServiceTest::registered, 10000));
	}
}
