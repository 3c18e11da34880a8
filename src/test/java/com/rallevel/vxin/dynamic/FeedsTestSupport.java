package com.rallevel.vxin.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;

import stubserver.PortalFeeds;

/** Shared steps of the feed tests: a logged-in user and the colleague circle opened from the Messages tab. */
public final class FeedsTestSupport {

	private FeedsTestSupport() {
	}

	/**
	 * Logs the phone in, in a company of its own (ecId = the phone), so its colleague circle is
	 * "circle_" + phone; the feed's singletons, which keep the first context, are dropped first.
	 */
	public static Context loggedIn(String phone) {
		String[] singletons = { "com.rallevel.vxin.dynamic.db.DynamicDao", "com.rallevel.vxin.dynamic.post.PostSync",
				"com.rallevel.vxin.persondynamic.db.DynamicStore" };
		for (String name : singletons) {
			try {
				java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		Context ctx = LoggedIn.as(phone);
		PortalFeeds.setCompany(phone, phone);
		return ctx;
	}

	/** The main screen openColleagueCircle went through. */
	public static Activity main;

	/** Main screen, Messages tab, header row "同事圈": the screen it opens. */
	public static DynamicActivity openColleagueCircle(Context ctx) {
		main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_message).performClick();
		StartPath.await(() -> main.findViewById(R.id.rl_colleague_circle) != null, 3000);
		while (StartPath.nextStarted() != null) {
			// screens the main screen asked for on its own
		}
		main.findViewById(R.id.rl_colleague_circle).performClick();
		Intent next = StartPath.nextStarted();
		if (next == null || !DynamicActivity.class.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("the header row opened " + next);
		}
		return (DynamicActivity) StartPath.open(next);
	}
}
