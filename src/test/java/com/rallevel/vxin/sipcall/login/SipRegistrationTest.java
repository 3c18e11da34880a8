package com.rallevel.vxin.sipcall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.sipcall.main.SipEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.broadcastReceiver.AlarmReceiver;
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
		new AlarmReceiver().onReceive(ctx, new Intent(AlarmTools.ACTION_KEEP_ALIVE));
		assertTrue(engine.isStarted());
		assertTrue(engine.getSipService().isRegistered());

		// while registered each tick sends an OPTIONS, which the server answers
		int sent = AlarmTools.optionSend;
		new AlarmReceiver().onReceive(ctx, new Intent(AlarmTools.ACTION_KEEP_ALIVE));
		assertEquals(sent + 1, AlarmTools.optionSend);
		assertEquals(AlarmTools.optionSend, AlarmTools.optionReceive);
		assertNotNull(shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
