package com.rallevel.vxin.sipcall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.sipcall.main.SipEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.utils.AlarmTools;
import org.robolectric.RobolectricTestRunner;

/** The login registers SIP; the keep-alive alarm restarts a stopped engine, registers it again and keeps OPTIONS answered. */
@RunWith(RobolectricTestRunner.class)
public class SipRegistrationTest {

	@Test
	public void loginRegistersAndTheKeepAliveKeepsItRegistered() {
		Context ctx = LoggedIn.as("13900000071");
		final SipEngine engine = SipEngine.getEngine();
		engine.start();
		SipLoginHelper.loginInProgress = false;
		SipLoginHelper.startLogin(ctx);
		assertTrue(StartPath.await(() -> engine.getSipService().isRegistered(), 5000));

		// the engine goes down; the next keep-alive tick brings it back and registers the stored number
		engine.stop();
		ctx.sendBroadcast(new Intent(AlarmTools.ACTION_KEEP_ALIVE));
		assertTrue(StartPath.await(() -> engine.isStarted() && engine.getSipService().isRegistered(), 5000));

		// while registered each tick sends an OPTIONS, which the server answers
		final int sent = AlarmTools.optionSend;
		ctx.sendBroadcast(new Intent(AlarmTools.ACTION_KEEP_ALIVE));
		assertTrue(StartPath.await(() -> AlarmTools.optionSend == sent + 1, 5000));
		assertEquals(AlarmTools.optionSend, AlarmTools.optionReceive);
		assertNotNull(shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	/** A tick that finds the running engine unregistered registers again without holding the main thread. */
	@Test
	public void theKeepAliveRegistersAgainOffTheMainThread() {
		Context ctx = LoggedIn.as("13900000072");
		final SipEngine engine = SipEngine.getEngine();
		engine.start();
		engine.getSipService().unRegister();

		ctx.sendBroadcast(new Intent(AlarmTools.ACTION_KEEP_ALIVE));
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((System.nanoTime() - start) / 1000000 < 1000);
		assertTrue(StartPath.await(() -> engine.getSipService().isRegistered(), 8000));
	}
}
