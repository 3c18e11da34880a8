package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message reminder switches and the do-not-disturb hours are saved. */
@RunWith(RobolectricTestRunner.class)
public class MessageRemindActivityTest {

	@Test
	public void reminderSwitchesAreSavedAndHideTheirRows() {
		Context ctx = LoggedIn.as("13900000074");
		Activity remind = StartPath.open(new Intent(ctx, MessageRemindActivity.class));
		((CheckBox) remind.findViewById(R.id.cb_check_vibrate)).setChecked(false);
		assertFalse(PreferenceUtils.getBooleanOrDefault(ctx, "sp_vibrate", true));
		((CheckBox) remind.findViewById(R.id.cb_check_remind)).setChecked(false);
		assertFalse(PreferenceUtils.getBooleanOrDefault(ctx, "sp_remind", true));
		assertEquals(View.GONE, remind.findViewById(R.id.ll_msg_sounds).getVisibility());
	}

	@Test
	public void doNotDisturbHoursAreSaved() {
		Context ctx = LoggedIn.as("13900000075");
		FragmentActivity firewall = (FragmentActivity) StartPath.open(new Intent(ctx, FirewallActivity.class));
		CheckBox box = (CheckBox) firewall.findViewById(R.id.cb_check);
		box.setChecked(true);
		// the box draws ticked at once, with no transition left to run
		Object shown = box.getButtonDrawable().getCurrent();
		box.jumpDrawablesToCurrentState();
		assertSame(shown, box.getButtonDrawable().getCurrent());
		assertTrue(PreferenceUtils.getBooleanOrDefault(ctx, "porbid_switch", false));
		assertEquals(View.VISIBLE, firewall.findViewById(R.id.ll_begin_time).getVisibility());

		firewall.findViewById(R.id.ll_begin_time).performClick();
		StartPath.await(() -> false, 200);
		DialogFragment picker = (DialogFragment) firewall.getSupportFragmentManager().findFragmentByTag("timepicker");
		ArrayList<View> ok = new ArrayList<View>();
		picker.getView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		String begin = PreferenceUtils.getStringOrDefault(ctx, "forbid_begin_time", "");
		assertTrue(begin.matches("\\d\\d:\\d\\d"));
		assertTrue(PreferenceUtils.getStringSet2(ctx, "forbid_data_set").size() > 0);
	}
}
