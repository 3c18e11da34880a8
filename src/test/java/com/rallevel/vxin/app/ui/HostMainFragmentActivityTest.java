package com.rallevel.vxin.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's four tabs open, each with its list, and the bottom bar switches them. */
@RunWith(RobolectricTestRunner.class)
public class HostMainFragmentActivityTest {

	@Test
	public void bottomBarSwitchesBetweenTheFourTabs() {
		Activity main = StartPath.open(new Intent(LoggedIn.as("13900000063"), HostMainFragmentActivity.class));
		StartPath.await(() -> false, 500);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpager);
		assertEquals(4, pager.getAdapter().getCount());

		int[] tabs = { R.id.tab_ll_call, R.id.tab_ll_message, R.id.tab_ll_contact, R.id.tab_ll_more };
		int[] buttons = { R.id.tab_button_call, R.id.tab_button_message, R.id.tab_button_contact, R.id.tab_button_more };
		int[] lists = { R.id.lv_call_log, R.id.lv_message, R.id.lv_local_contact, R.id.gv_apps };
		for (int i = 0; i < 4; i++) {
			main.findViewById(tabs[i]).performClick();
			StartPath.await(() -> false, 200);
			assertEquals(i, pager.getCurrentItem());
			assertTrue(main.findViewById(buttons[i]).isSelected());
			assertNotNull(main.findViewById(lists[i]));
		}
	}
}
