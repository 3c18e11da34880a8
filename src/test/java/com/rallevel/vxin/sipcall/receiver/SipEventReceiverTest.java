package com.rallevel.vxin.sipcall.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventTypes;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.services.impl.NgnSoundService;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.sip.NgnInviteSession;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An incoming call rings (outside quiet minutes), shows the call screen and is logged. */
@RunWith(RobolectricTestRunner.class)
public class SipEventReceiverTest {

	private SipEngine registeredEngine(String phone) {
		Context ctx = LoggedIn.as(phone);
		SipEngine engine = SipEngine.getEngine();
		engine.start();
		engine.getSipService().register(ctx, phone, "pw", false);
		// the engine's service registers SipEventReceiver for the SIP events
		Robolectric.buildService(NativeService.class).create().startCommand(0, 1);
		return engine;
	}

	private static Intent nextScreen(String className) {
		Intent i;
		while ((i = StartPath.nextStarted()) != null) {
			if (className.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void incomingCallRingsShowsTheCallScreenAndIsLogged() {
		SipEngine engine = registeredEngine("13900000072");
		NgnAVSession call = NgnAVSession.takeIncomingSession(engine.getSipService().getSipStack(),
				"sip:13900000073@127.0.0.1", NgnMediaType.Audio);
		shadowOf(Looper.getMainLooper()).idle();

		Intent screen = nextScreen(ScreenAV.class.getName());
		assertNotNull(screen);
		assertEquals(call.getId(), screen.getLongExtra(ScreenAV.EXTRA_SESSION_ID, -1));
		assertTrue(((NgnSoundService) engine.getSoundService()).isRingTonePlaying());
		List<CallRecord> rows = new CallLogDao(RuntimeEnvironment.getApplication()).queryCallLogsByTel("13900000073");
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0).getStatus());
		call.hangUpCall();
	}

	@Test
	public void aQuietMinuteKeepsTheRingToneOff() {
		SipEngine engine = registeredEngine("13900000074");
		Context ctx = RuntimeEnvironment.getApplication();
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		long now = System.currentTimeMillis();
		Set<String> quiet = new HashSet<String>();
		quiet.add(f.format(new Date(now)));
		quiet.add(f.format(new Date(now + 60000)));
		PreferenceUtils.putBoolean(ctx, "porbid_switch", true);
		PreferenceUtils.putStringSet(ctx, "forbid_data_set", quiet);
		engine.getSoundService().stopRingTone();

		NgnAVSession call = NgnAVSession.takeIncomingSession(engine.getSipService().getSipStack(),
				"sip:13900000075@127.0.0.1", NgnMediaType.Audio);
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(nextScreen(ScreenAV.class.getName()));
		assertFalse(((NgnSoundService) engine.getSoundService()).isRingTonePlaying());
		call.hangUpCall();
	}

	@Test
	public void theQuietSwitchWithNoQuietMinutesStillRings() {
		SipEngine engine = registeredEngine("13900000077");
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "porbid_switch", true);
		engine.getSoundService().stopRingTone();

		NgnAVSession call = NgnAVSession.takeIncomingSession(engine.getSipService().getSipStack(),
				"sip:13900000078@127.0.0.1", NgnMediaType.Audio);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(((NgnSoundService) engine.getSoundService()).isRingTonePlaying());
		call.hangUpCall();
	}

	@Test
	public void anOutgoingCallThatConnectsLeavesTheMissedCallMissed() {
		SipEngine engine = registeredEngine("13900000079");
		NgnAVSession missed = NgnAVSession.takeIncomingSession(engine.getSipService().getSipStack(),
				"sip:13900000080@127.0.0.1", NgnMediaType.Audio);
		shadowOf(Looper.getMainLooper()).idle();
		missed.hangUpCall();

		NgnAVSession out = NgnAVSession.createOutgoingSession(engine.getSipService().getSipStack(), NgnMediaType.Audio);
		out.makeCall("sip:13900000081@127.0.0.1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NgnAVSession.ANSWER_DELAY_MS + 100));
		assertEquals(NgnInviteSession.InviteState.INCALL, out.getState());

		List<CallRecord> rows = new CallLogDao(RuntimeEnvironment.getApplication()).queryCallLogsByTel("13900000080");
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0).getStatus());
		out.hangUpCall();
	}

	@Test
	public void theForceOfflineMessageLogsTheUserOut() {
		final SipEngine engine = registeredEngine("13900000076");
		final Context ctx = RuntimeEnvironment.getApplication();
		Intent message = new Intent(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
		message.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnMessagingEventArgs(0, NgnMessagingEventTypes.INCOMING,
				"MESSAGE", "content:\"@scf:force_offline@\"".getBytes(), "text/plain"));
		ctx.sendBroadcast(message);

		assertTrue(StartPath.await(() -> !AppConfig.isLoggedIn(ctx) && !engine.getSipService().isRegistered(), 8000));
	}
}
