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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.datetimepicker.time.RadialPickerLayout;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

	/** The phone turned while the picker is open: it shows the time being picked, and 确定 sets the row it was opened for. */
	@Test
	public void aTimePickedWhileThePhoneTurnsIsSaved() {
		Context ctx = LoggedIn.as("13900000076");
		ActivityController<FirewallActivity> screen = Robolectric.buildActivity(FirewallActivity.class,
				new Intent(ctx, FirewallActivity.class)).setup();
		// a finger's phone: touch mode, so the picker's header takes no focus
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		((CheckBox) screen.get().findViewById(R.id.cb_check)).setChecked(true);
		StartPath.await(() -> false, 200);
		StartPath.touch(screen.get(), screen.get().findViewById(R.id.ll_begin_time));
		StartPath.await(() -> false, 200);
		DialogFragment picker = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("timepicker");
		face(picker.getView()).setTime(9, 30);

		screen.recreate();
		StartPath.await(() -> false, 200);
		picker = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("timepicker");
		assertEquals(9, face(picker.getView()).getHours());
		assertEquals(30, face(picker.getView()).getMinutes());
		ArrayList<View> ok = new ArrayList<View>();
		picker.getView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		assertEquals("09:30", PreferenceUtils.getStringOrDefault(ctx, "forbid_begin_time", ""));
		assertEquals("09:30", ((TextView) screen.get().findViewById(R.id.tv_begin_time)).getText().toString());
	}

	private static RadialPickerLayout face(View v) {
		if (v instanceof RadialPickerLayout) {
			return (RadialPickerLayout) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			RadialPickerLayout face = face(((ViewGroup) v).getChildAt(i));
			if (face != null) {
				return face;
			}
		}
		return null;
	}
}
