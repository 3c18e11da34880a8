package com.rallevel.vxin.notice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.notice.activity.TaskTypeHotActivity;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalNotice;

/** Job 1: the news home, opened from the main screen, lists the company's posts from the portal, and its rows and header open the categories. */
@RunWith(RobolectricTestRunner.class)
public class NoticeHostActivityTest {

	@Test
	public void showsTheCompanyPostsAndOpensTheCategories() {
		Context ctx = LoggedIn.as("13900000311");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_NoticeHostActivityTest");
		AttachmentPlayer.adapter = null;
		PortalNotice.addPost(AppConfig.getEcId(ctx), "13900000312", "张三", 2, "例会", "周五下午三点开会");

		// from the main screen: the "更多" tab's 企业资讯 row
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_more).performClick();
		StartPath.await(() -> false, 200);
		main.findViewById(R.id.ll_notice_home).performClick();
		Intent opened = StartPath.nextStarted();
		assertEquals(NoticeHostActivity.class.getName(), opened.getComponent().getClassName());
		Activity screen = StartPath.open(opened);
		assertTrue(StartPath.await(() -> AttachmentPlayer.adapter != null && AttachmentPlayer.adapter.getCount() > 0, 10000));
		TextView content = (TextView) AttachmentPlayer.adapter.getView(0, null, null).findViewById(R.id.task_content);
		assertEquals("周五下午三点开会", content.getText().toString());

		// a first visit: the 领导发话 row opens its category
		screen.findViewById(R.id.rl_leader).performClick();
		Intent leader = StartPath.nextStarted();
		assertEquals(TypeHotActivity.class.getName(), leader.getComponent().getClassName());
		assertEquals("领导发话", leader.getStringExtra("typeName"));

		screen.findViewById(R.id.notice_company).performClick();
		Intent next = StartPath.nextStarted();
		assertEquals(TaskTypeHotActivity.class.getName(), next.getComponent().getClassName());
	}
}
