package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PortalNotice;

/** A text or attachment announcement goes to the portal in its category, and a comment lands on its post. */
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

	@Test
	public void publishesAPictureAndAFile() throws Exception {
		Context ctx = LoggedIn.as("13977700703");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_gaps2_7703");
		File pic = new File(ctx.getCacheDir(), "会场7703.jpg");
		File doc = new File(ctx.getCacheDir(), "议程7703.txt");
		Files.write(pic.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		Files.write(doc.toPath(), "九点开会".getBytes("UTF-8"));
		TaskAnnouncementActivity screen = Robolectric.buildActivity(TaskAnnouncementActivity.class,
				new Intent(ctx, TaskAnnouncementActivity.class).putExtra("type", 3).putExtra("typeName", "公告")).setup().get();
		((EditText) screen.findViewById(R.id.et_title)).setText("会议安排7703");
		((EditText) screen.findViewById(R.id.et_content)).setText("见附件");
		pick(screen, R.id.btn_task_pic, pic);
		pick(screen, R.id.btn_task_file, doc);
		assertTrue(((TextView) screen.findViewById(R.id.tv_attach_names)).getText().toString().contains("议程7703.txt"));
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
		assertTrue(StartPath.await(() -> screen.isFinishing(), 15000));
		String posts = PortalNotice.posts(AppConfig.getEcId(ctx));
		assertTrue(posts, posts.contains("会议安排7703") && posts.contains("会场7703.jpg") && posts.contains("议程7703.txt"));
	}

	/** Checks the attachment kind and answers the picker the screen opens with the file. */
	private static void pick(TaskAnnouncementActivity screen, int kind, File file) {
		((RadioButton) screen.findViewById(kind)).setChecked(true);
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
