package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.personcenter.appcenter2.PersonCenterFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** More → 个人中心 shows the user and the installed apps, and 我的资料 opens the card editor, whose new avatar the centre shows on return; 个人主页 goes to the server's card. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

	@Test
	public void thePersonCentreOpensFromMoreAndHandsItselfToTheCardEditor() {
		Context ctx = LoggedIn.as("13900000241");
		// an app downloaded from the app centre and installed shows as a tile before 添加
		ContentValues app = new ContentValues();
		app.put("app_name", "地图");
		app.put("app_package", "com.example.maps");
		app.put("download_status", "1");
		InstallDatabaseHelper.getInstance(ctx).openDatabase().insert("app_download_info", null, app);
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = "com.example.maps";
		maps.applicationInfo.nonLocalizedLabel = "地图";
		shadowOf(ctx.getPackageManager()).installPackage(maps);
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_more).performClick();
		main.findViewById(R.id.ll_person_center).performClick();
		Activity centre = StartPath.open(StartPath.nextStarted());
		assertEquals("13900000241", ((TextView) centre.findViewById(R.id.tv_pc_myphone)).getText().toString());
		assertTrue(StartPath.await(() -> "地图".equals(((TextView) centre.findViewById(R.id.tv_app1)).getText().toString()), 5000));
		assertEquals("添加", ((TextView) centre.findViewById(R.id.tv_app2)).getText().toString());

		centre.findViewById(R.id.rl_pc_mydata).performClick();
		Intent editor = StartPath.nextStarted();
		assertEquals(EditMyCardActivity.class.getName(), editor.getComponent().getClassName());
		EditMyCardActivity screen = (EditMyCardActivity) StartPath.open(editor);
		// the centre's fragment, as the started intent carried it (parcelled)
		assertNotNull(screen.personCenterFragment);
		screen.onBackPressed();
		assertTrue(StartPath.await(screen::isDestroyed, 5000));

		// the homepage edited from the centre is what the centre hands on next time
		centre.findViewById(R.id.rl_pc_homepage).performClick();
		Intent page = StartPath.nextStarted();
		Activity home = StartPath.open(page);
		((EditText) home.findViewById(R.id.et_homepage)).setText("www.me241.cn");
		home.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(StartPath.await(home::isDestroyed, 5000));
		centre.findViewById(R.id.rl_pc_homepage).performClick();
		assertEquals("www.me241.cn", StartPath.nextStarted().getStringExtra("homepage"));
		// and the server's card keeps it: the centre opened again reads it back
		assertTrue(StartPath.await(() -> "主页编辑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		main.findViewById(R.id.ll_person_center).performClick();
		Activity again = StartPath.open(StartPath.nextStarted());
		PersonCenterFragment next = (PersonCenterFragment) again.getFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(StartPath.await(() -> "www.me241.cn".equals(next.getHomepage()), 5000));
	}

	/** The avatar uploaded in the card editor opened from the centre shows in the centre on return. */
	@Test
	public void theAvatarUploadedInTheCardEditorShowsInTheCentre() throws Exception {
		Context ctx = LoggedIn.as("13900000874");
		Activity centre = StartPath.open(new Intent(ctx, PersonCenterActivity.class));
		centre.findViewById(R.id.rl_pc_mydata).performClick();
		final EditMyCardActivity screen = (EditMyCardActivity) StartPath.open(StartPath.nextStarted());
		assertTrue(StartPath.await(() -> screen.responseJson.contains("moodSign"), 10000));
		screen.findViewById(R.id.iv_user_icon).performClick();
		Intent picker = StartPath.nextStarted();
		File pic = new File(screen.getCacheDir(), "pics/me874.jpg");
		pic.getParentFile().mkdirs();
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(pic)) {
			red.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pic_path", pic.getPath()));
		assertTrue(StartPath.await(() -> screen.homepageFlag, 10000));
		screen.onBackPressed();

		ImageView head = (ImageView) centre.findViewById(R.id.iv_pc_mydata);
		// the red picture, as the portal hands it back (JPEG keeps it near red)
		assertTrue(StartPath.await(() -> head.getDrawable() instanceof BitmapDrawable
				&& Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20)) > 200
				&& Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20)) < 50, 10000));
	}
}
