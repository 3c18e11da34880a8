package com.rallevel.vxin.persondynamic.posting;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/** The main screen fetches the user's card and keeps the name it gives. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTaskTest {

	@Test
	public void mainScreenStoresNameFromUserCard() {
		Context ctx = FeedsTestSupport.loggedIn("13900001361");
		PortalFeeds.setUserName("13900001361", "吴十");
		StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		assertTrue(StartPath.await(() -> "吴十".equals(AppConfig.getUserName(ctx)), 10000));
	}
}
