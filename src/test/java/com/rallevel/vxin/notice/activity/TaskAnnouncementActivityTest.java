package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalNotice;

/** Job 6: a text announcement goes to the portal in its category, and a comment lands on its post. */
@RunWith(RobolectricTestRunner.class)
public class TaskAnnouncementActivityTest {

	@Test
	public void publishesAnAnnouncementAndComments() {
		Context ctx = LoggedIn.as("13900000321");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskAnnouncementActivityTest");
		String ecId = AppConfig.getEcId(ctx);
		Intent intent = new Intent(ctx, TaskAnnouncementActivity.class).putExtra("type", 2).putExtra("typeName", "通知");
		ActivityController<TaskAnnouncementActivity> c = Robolectric.buildActivity(TaskAnnouncementActivity.class, intent).setup();
		TaskAnnouncementActivity screen = c.get();
		((EditText) screen.findViewById(R.id.et_title)).setText("放假通知");
		((EditText) screen.findViewById(R.id.et_content)).setText("国庆放假七天");
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
		assertTrue(StartPath.await(() -> screen.isFinishing(), 10000));
		String posts = PortalNotice.posts(ecId);
		assertTrue(posts, posts.contains("放假通知") && posts.contains("国庆放假七天") && posts.contains("\"type\":\"2\""));

		String postId = posts.replaceFirst("(?s).*?\"postId\":\"(\\d+)\".*", "$1");
		Intent comment = new Intent(ctx, TaskAnnouncementActivity.class).putExtra("SHOW_TITLE", false)
				.putExtra("FINISH_TYPE", 2).putExtra("postId", postId);
		TaskAnnouncementActivity commenting = Robolectric.buildActivity(TaskAnnouncementActivity.class, comment).setup().get();
		((EditText) commenting.findViewById(R.id.et_content)).setText("收到");
		commenting.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
		assertTrue(StartPath.await(() -> commenting.isFinishing(), 10000));
		assertTrue(PortalNotice.posts(ecId).contains("收到"));
	}
}
