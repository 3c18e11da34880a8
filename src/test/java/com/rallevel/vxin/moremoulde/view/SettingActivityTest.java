package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log out from More, Settings: confirm, and the login screen comes back with the login cleared. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static Activity settingsFrom(Activity main) {
		main.findViewById(R.id.tab_ll_more).performClick();
		StartPath.await(() -> false, 300);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.vpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.gv_apps) != null) {
				pager.getChildAt(i).findViewById(R.id.ll_right_image_menu).performClick();
			}
		}
		Intent settings = StartPath.nextStarted();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		return StartPath.open(settings);
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() {
		Activity setting = settingsFrom(StartPath.open(new Intent(LoggedIn.as("13900000064"), HostMainFragmentActivity.class)));
		setting.findViewById(R.id.ll_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_ok).performClick();

		Intent login = StartPath.awaitStarted(10000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(AppConfig.isLoggedIn(setting));
		assertEquals("", AppConfig.getUserName(setting));
	}

	/** The back key from Settings lands on the main screen below it; the start is not run again. */
	@Test
	public void backKeyFromSettingsLandsOnTheSameMainScreen() {
		Activity main = StartPath.open(new Intent(LoggedIn.as("13900000065"), HostMainFragmentActivity.class));
		settingsFrom(main).onBackPressed();
		StartPath.await(() -> false, 300);
		assertNull(StartPath.nextStarted());
		assertFalse(main.isFinishing());
	}
}
