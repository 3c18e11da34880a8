package com.rallevel.vxin.notice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.notice.activity.TaskTypeHotActivity;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.notice.utils.XListView;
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

	private static String content(int row) {
		return ((TextView) AttachmentPlayer.adapter.getView(row, null, null).findViewById(R.id.task_content)).getText().toString();
	}

	/** 查看更多 brings the posts past the first 10; a pull reloads the first page with a new post on top. */
	@Test
	public void moreLoadsTheNextPageAndAPullReloads() {
		Context ctx = LoggedIn.as("13900000313");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_NoticeHostPaging");
		AttachmentPlayer.adapter = null;
		for (int i = 1; i <= 12; i++) {
			PortalNotice.addPost(AppConfig.getEcId(ctx), "13900000312", "张三", 2, "例会", "第" + i + "次例会");
		}
		Activity screen = StartPath.open(new Intent(ctx, NoticeHostActivity.class));
		assertTrue(StartPath.await(() -> AttachmentPlayer.adapter != null && AttachmentPlayer.adapter.getCount() == 10, 10000));
		XListView list = (XListView) screen.findViewById(R.id.task_list);

		// the footer, 查看更多
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(StartPath.await(() -> AttachmentPlayer.adapter.getCount() == 12, 10000));
		assertEquals("第1次例会", content(11));

		PortalNotice.addPost(AppConfig.getEcId(ctx), "13900000312", "张三", 2, "例会", "第13次例会");
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		StartPath.await(() -> false, 200);
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 600, 0));
		assertTrue(StartPath.await(() -> "第13次例会".equals(content(0)), 10000));
		assertEquals(10, AttachmentPlayer.adapter.getCount());
		StartPath.settle();
	}
}
