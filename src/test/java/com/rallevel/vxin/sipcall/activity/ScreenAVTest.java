package com.rallevel.vxin.sipcall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.sipcall.main.SipEngine;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.utils.NgnUriUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A call from the dial pad, held, on the speaker, with a keypad digit, hung up and logged. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAVTest {

	private static final int[] KEYS = { R.id.keypadButton_0, R.id.keypadButton_1, R.id.keypadButton_2,
			R.id.keypadButton_3, R.id.keypadButton_4, R.id.keypadButton_5, R.id.keypadButton_6,
			R.id.keypadButton_7, R.id.keypadButton_8, R.id.keypadButton_9 };

	private static DialerActivity dial(String me, String number) {
		Context ctx = LoggedIn.as(me);
		SipEngine engine = SipEngine.getEngine();
		engine.start();
		engine.getSipService().register(ctx, me, "pw", false);
		DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
		for (char c : number.toCharArray()) {
			dialer.findViewById(KEYS[c - '0']).performClick();
		}
		dialer.findViewById(R.id.keypadButton_regular_call).performClick();
		return dialer;
	}

	@Test
	public void aDialledCallCanBeHeldPutOnSpeakerSentDigitsAndHungUp() {
		dial("13900000081", "13900000082");
		Intent shown = StartPath.nextStarted();
		assertEquals(ScreenAV.class.getName(), shown.getComponent().getClassName());
		final ScreenAV screen = Robolectric.buildActivity(ScreenAV.class, shown).setup().get();
		NgnAVSession call = screen.avSession;
		assertEquals("13900000082", NgnUriUtils.getDisplayName(call.getRemotePartyUri()));

		// the far end answers
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NgnAVSession.ANSWER_DELAY_MS + 100));
		TextView status = (TextView) screen.findViewById(R.id.av_tv_status);
		assertEquals("通话中", status.getText().toString());

		// hold and speaker each carry a word
		assertEquals("保持", label(screen.findViewById(R.id.av_btn_hold)));
		assertEquals("免提", label(screen.findViewById(R.id.av_btn_speaker)));
		// the hold button looks different once the call is held
		Object notHeld = ((android.widget.ImageButton) screen.findViewById(R.id.av_btn_hold)).getDrawable().getConstantState();
		screen.findViewById(R.id.av_btn_hold).performClick();
		assertTrue(call.isLocalHeld());
		assertNotSame(notHeld, ((android.widget.ImageButton) screen.findViewById(R.id.av_btn_hold)).getDrawable().getConstantState());
		screen.findViewById(R.id.av_btn_hold).performClick();
		assertFalse(call.isLocalHeld());
		screen.findViewById(R.id.av_btn_speaker).performClick();
		assertTrue(call.isSpeakerOn());
		screen.findViewById(R.id.av_btn_keypad).performClick();
		screen.findViewById(R.id.av_key_5).performClick();
		assertEquals("5", call.getSentDtmf());

		screen.findViewById(R.id.av_btn_hangup).performClick();
		assertFalse(call.isActive());
		assertTrue(StartPath.await(() -> screen.isFinishing(), 4000));
		List<CallRecord> rows = new CallLogDao(screen).queryCallLogsByTel("13900000082");
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0).getType());
	}

	private static String label(android.view.View button) {
		android.view.ViewGroup box = (android.view.ViewGroup) button.getParent();
		return box.getChildCount() > 1 ? ((TextView) box.getChildAt(1)).getText().toString() : null;
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theDialPadRefusesTheUsersOwnNumber() {
		DialerActivity dialer = dial("13900000083", "13900000083");
		// the V信电话 icon shows its word
		assertTrue(words(((android.widget.ImageView) dialer.findViewById(R.id.iv_ipcall)).getDrawable()));
		assertEquals("不能给自己打电话", ShadowToast.getTextOfLatestToast());
		assertNull(StartPath.nextStarted());
	}

	/** An image that is not one bare colour: it carries its word. */
	private static boolean words(android.graphics.drawable.Drawable d) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return java.util.Arrays.stream(px).distinct().count() > 1;
	}
}
