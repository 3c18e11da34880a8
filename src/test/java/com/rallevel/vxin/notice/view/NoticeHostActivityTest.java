package com.rallevel.vxin.notice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.activity.TaskTypeHotActivity;
import com.rallevel.vxin.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalNotice;

/** Job 1: the news home lists the company's posts from the portal, and its header opens the categories. */
@RunWith(RobolectricTestRunner.class)
public class NoticeHostActivityTest {

	@Test
	public void showsTheCompanyPostsAndOpensTheCategories() {
		Context ctx = LoggedIn.as("13900000311");
		PortalNotice.addPost(AppConfig.getEcId(ctx), "13900000312", "张三", 2, "例会", "周五下午三点开会");

		NoticeHostActivity screen = Robolectric.buildActivity(NoticeHostActivity.class).setup().get();
		assertTrue(StartPath.await(() -> AttachmentPlayer.adapter != null && AttachmentPlayer.adapter.getCount() > 0, 10000));
		TextView content = (TextView) AttachmentPlayer.adapter.getView(0, null, null).findViewById(R.id.task_content);
		assertEquals("周五下午三点开会", content.getText().toString());

		screen.findViewById(R.id.notice_company).performClick();
		Intent next = StartPath.nextStarted();
		assertEquals(TaskTypeHotActivity.class.getName(), next.getComponent().getClassName());
	}
}
