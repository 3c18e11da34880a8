package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.moremoulde.view.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The More tab shows the downloaded apps that are installed and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	@Test
	public void moreTabListsInstalledAppsAndOpensMyCard() {
		Context ctx = LoggedIn.as("13900000084");
		ContentValues app = new ContentValues();
		app.put("app_name", "地图");
		app.put("app_package", "com.example.maps");
		app.put("download_status", "1");
		InstallDatabaseHelper.getInstance(ctx).openDatabase().insert("app_download_info", null, app);
		app.put("app_name", "已卸载");
		app.put("app_package", "com.example.gone");
		InstallDatabaseHelper.getInstance(ctx).openDatabase().insert("app_download_info", null, app);
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		shadowOf(ctx.getPackageManager()).installPackage(maps);

		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_more).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gv_apps);
		assertTrue(StartPath.await(() -> grid.getAdapter().getCount() == 1, 5000));

		main.findViewById(R.id.ll_personal_profile).performClick();
		Intent card = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(CardShowActivity.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getBooleanExtra("isMyself", false));
	}

	/** On a small phone a finger reaches the last row once it has scrolled the page to it. */
	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void aSmallPhonesFingerReachesTheLastRow() {
		Activity main = StartPath.open(new Intent(LoggedIn.as("13900000089"), HostMainFragmentActivity.class));
		StartPath.touch(main, main.findViewById(R.id.tab_ll_more));
		StartPath.await(() -> false, 500);
		// a phone's frames draw the tab's page into sight
		Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		main.getWindow().getDecorView().draw(frame);
		main.getWindow().getDecorView().draw(frame);
		View last = main.findViewById(R.id.ll_feedback);
		last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
		StartPath.await(() -> false, 300);
		StartPath.touch(main, last);
		assertEquals(FeedBackActivity.class.getName(), StartPath.nextStarted().getComponent().getClassName());
	}
}
