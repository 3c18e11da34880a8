package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalNotice;

/** Job 7: the post detail loads from the portal, and the like button likes and unlikes it there. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	@Test
	public void showsThePostAndTogglesTheLike() {
		Context ctx = LoggedIn.as("13900000331");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskDetailTest");
		String ecId = AppConfig.getEcId(ctx);
		String postId = PortalNotice.addPost(ecId, "13900000332", "李四", 1, "年度总结", "大家辛苦了");

		TaskDetail screen = Robolectric.buildActivity(TaskDetail.class,
				new Intent(ctx, TaskDetail.class).putExtra("postId", postId)).setup().get();
		assertTrue(StartPath.await(() -> screen.taskList != null && screen.taskList.size() > 0, 10000));
		assertTrue("大家辛苦了".equals(((TaskData) screen.taskList.get(0)).getText()));

		screen.findViewById(R.id.rl_like_bottom).performClick();
		assertTrue(((TaskData) screen.taskList.get(0)).isPraised());
		assertTrue(PortalNotice.posts(ecId).contains("\"prMobile\":\"13900000331\""));

		screen.findViewById(R.id.rl_like_bottom).performClick();
		assertFalse(((TaskData) screen.taskList.get(0)).isPraised());
		assertFalse(PortalNotice.posts(ecId).contains("\"prMobile\":\"13900000331\""));
	}
}
