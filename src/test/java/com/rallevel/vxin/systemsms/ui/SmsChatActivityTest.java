package com.rallevel.vxin.systemsms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.systemsms.PhoneSmsStore;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/** Job 11: a phone SMS conversation is read from the provider, answered, and the more panel adds a phrase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsChatActivityTest.PhoneSmsService.class)
public class SmsChatActivityTest {

	/** The phone's SMS service, which Robolectric lacks: one subscription, no SIM picker. */
	@Implements(SmsManager.class)
	public static class PhoneSmsService extends ShadowSmsManager {
		private static final ISms SERVICE = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 1
						: method.getReturnType() == boolean.class ? false : null);

		@Implementation
		protected static ISms getISmsServiceOrThrow() {
			return SERVICE;
		}

		@Implementation
		protected static ISms getISmsService() {
			return SERVICE;
		}
	}

	private static final String PEER = "13900000061";

	private static void idle() {
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void conversationIsReadAnsweredAndGetsAPhrase() {
		Application app = RuntimeEnvironment.getApplication();
		// a phone: it has SMS
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsSmsCapable(true);
		StartPath.fresh();
		PhoneSmsStore store = PhoneSmsStore.install();
		store.add(PEER, "在吗", 1, System.currentTimeMillis() - 2000);
		store.add(PEER, "明天见", 1, System.currentTimeMillis() - 1000);

		// issue 54: the screen binds SmsChatBinderService through the start, as on a phone
		Intent intent = new Intent(app, SmsChatActivity.class);
		intent.putExtra("addressNum", PEER);
		intent.putExtra("addressName", "李四");
		SmsChatActivity activity = (SmsChatActivity) StartPath.open(intent);
		ListView list = (ListView) activity.findViewById(R.id.sms_chat_body_listview);
		StartPath.await(() -> rows(list) == 2 && list.getChildCount() == 2, 5000);
		assertEquals(2, rows(list));
		// received messages are drawn as received (left), with no sent state
		TextView in = (TextView) list.getChildAt(0).findViewById(R.id.sms_accept_body);
		assertEquals("在吗", in == null ? null : in.getText().toString());

		EditText input = (EditText) activity.findViewById(R.id.sms_chat_body_edittext);
		// the box to type in spans the screen's width (a dash before anything is typed otherwise)
		assertEquals(list.getWidth(), input.getWidth());
		input.setText("好的");
		activity.findViewById(R.id.sms_chat_send_button).performClick();
		assertEquals(PEER, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		for (int i = 0; i < 100 && rows(list) < 3; i++) {
			idle();
		}
		assertEquals(3, rows(list));

		activity.findViewById(R.id.sms_chat_more_button).performClick();
		activity.findViewById(R.id.sms_chat_phrase).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(MessagePhraseActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("phrase", "马上到"));
		assertEquals("马上到", input.getText().toString());
	}
}
