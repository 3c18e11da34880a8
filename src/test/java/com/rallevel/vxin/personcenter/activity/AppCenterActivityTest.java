package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.clock.scf.xin.R;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the app centre lists the company's apps from the platform, not installed here, ready to download. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterActivityTest {

	@Test
	public void theCompanyAppsAreListedAsNotInstalled() {
		final Context ctx = LoggedIn.as("13900000101");
		final AppCenterActivity screen = Robolectric.buildActivity(AppCenterActivity.class).setup().get();

		assertTrue(StartPath.await(() -> new AppDownloadDao(ctx).getDownloadInfo("com.example.directory") != null, 8000));
		AppInfo app = new AppDownloadDao(ctx).getDownloadInfo("com.example.directory");
		assertEquals("企业通讯录", app.getTitle());
		assertEquals("4", app.getStatus());
		assertNotNull(app.getDownloadUrl());
		assertTrue(StartPath.await(() -> {
			View page = screen.uninstalledFragment.getView();
			ListView list = page == null ? null : (ListView) page.findViewById(R.id.app_center_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
		}, 8000));
	}
}
