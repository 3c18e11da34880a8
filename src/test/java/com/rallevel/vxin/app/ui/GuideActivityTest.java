package com.rallevel.vxin.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start shows the guide, its button leads to login, later starts skip it. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void firstStartShowsGuideThenLoginAndLaterStartsSkipIt() {
		StartPath.fresh();
		StartPath.launch();
		Intent guide = StartPath.nextStarted();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		Activity guideScreen = StartPath.open(guide);
		guideScreen.findViewById(R.id.btn_go_home).performClick();
		assertEquals(LoginActivity.class.getName(), StartPath.nextStarted().getComponent().getClassName());
		assertFalse(PreferenceUtils.getBooleanOrDefault(RuntimeEnvironment.getApplication(), "sp_isFirstKey", true));

		StartPath.launch();
		assertEquals(LoginActivity.class.getName(), StartPath.nextStarted().getComponent().getClassName());
	}
}
