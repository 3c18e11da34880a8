package com.rallevel.vxin.app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.NgnEngine;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 4: when the network goes SIP is unregistered, and when it comes back SIP logs in again. */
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
		Robolectric.buildService(ListenNetStateService.class).create().startCommand(0, 1);
		StartPath.await(() -> false, 500);

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(StartPath.await(() -> !registered(), 10000));

		shadowOf(cm).setActiveNetworkInfo(up);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(StartPath.await(ListenNetStateServiceTest::registered, 10000));
	}
}
