package com.rallevel.vxin.app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.utils.storage.PreferenceUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** An incoming call from a colleague shows the caller-ID window; hanging up closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

	private static final String CALLER = "13900000179";

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void ringingShowsCallerAndIdleDismisses() {
		Context ctx = LoggedIn.as("13900000079");
		ShellServer.admin("orgPerson", "dept", "研发部", "name", "张三", "phone", CALLER, "job", "工程师");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1001");
		// the init screen starts AppService, which listens for the phone's state
		StartPath.open(new Intent(ctx, InitDataActivity.class));
		assertTrue(StartPath.await(() -> ContactManager.getInstance().getCallerInfo(CALLER) != null, 15000));

		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
		ctx.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", CALLER));
		assertTrue(StartPath.await(() -> callerWindow(wm) != null, 5000));
		View window = callerWindow(wm);
		assertEquals("张三", ((TextView) window.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals(CALLER, ((TextView) window.findViewById(R.id.tv_mobile)).getText().toString());
		assertEquals("研发部", ((TextView) window.findViewById(R.id.tv_company_depart)).getText().toString());
		// its close control shows its word
		assertTrue(words(((android.widget.ImageView) window.findViewById(R.id.iv_callingbg_close)).getDrawable()));

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		ctx.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		assertTrue(StartPath.await(() -> callerWindow(wm) == null, 5000));
	}

	/** A colleague placed right under the company (a path with no "/") is shown as well. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void callerRightUnderTheCompanyIsShown() {
		Context ctx = LoggedIn.as("13900000080");
		ShadowWindowManagerImpl wm = ringingFromColleague(ctx, "", "李四", "13900000180");
		assertEquals("李四", ((TextView) callerWindow(wm).findViewById(R.id.tv_userName)).getText().toString());
	}

	/** Answering the call (off hook after ringing) closes the caller-ID window. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void answeringClosesTheCallerWindow() {
		Context ctx = LoggedIn.as("13900000081");
		ShadowWindowManagerImpl wm = ringingFromColleague(ctx, "研发部", "王五", "13900000181");

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13900000181");
		ctx.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "13900000181"));
		assertTrue(StartPath.await(() -> callerWindow(wm) == null, 5000));
	}

	/** A colleague of the given department, synced to the phone, rings it; the caller window shows. */
	private static ShadowWindowManagerImpl ringingFromColleague(Context ctx, String dept, String name, String phone) {
		ShellServer.admin("orgPerson", "dept", dept, "name", name, "phone", phone, "job", "经理");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1001");
		StartPath.open(new Intent(ctx, InitDataActivity.class));
		assertTrue(StartPath.await(() -> ContactManager.getInstance().getCallerInfo(phone) != null, 15000));

		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, phone);
		ctx.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", phone));
		assertTrue(StartPath.await(() -> callerWindow(wm) != null, 5000));
		return wm;
	}

	/** The caller-ID window, if one is shown. */
	private static View callerWindow(ShadowWindowManagerImpl wm) {
		return wm.getViews().stream().filter(v -> v.findViewById(R.id.tv_userName) != null).findFirst().orElse(null);
	}

	/** An image that is not one bare colour: it carries its word. */
	private static boolean words(android.graphics.drawable.Drawable d) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return java.util.Arrays.stream(px).distinct().count() > 1;
	}
}
