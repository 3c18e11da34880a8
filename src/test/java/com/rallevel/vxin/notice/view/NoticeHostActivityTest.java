package com.rallevel.vxin.notice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The news home, opened from the main screen, lists the company's posts from the portal, and its rows and header open the categories. */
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

	/** A six-picture announcement's row of pictures scrolls sideways, in the news home and in its detail; a tap on the fifth opens the viewer there. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aSixPictureRowScrollsToItsFifth() {
		Context ctx = LoggedIn.as("13900000314");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_NoticeHostPictures");
		AttachmentPlayer.adapter = null;
		java.util.List<String> media = new java.util.ArrayList<>();
		for (int i = 0; i < 6; i++) {
			String pic = stubserver.PortalFeeds.addPicture("13900000312", i + ".jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			media.add("{\"mId\":\"" + pic + "\",\"mName\":\"" + i + ".jpg\",\"mDetail\":\"\",\"mType\":\"1\"}");
		}
		com.rallevel.vxin.ShellServer.admin("noticePost", "ecId", AppConfig.getEcId(ctx), "phone", "13900000312", "name", "张三", "type", "2",
				"title", "合影", "text", "六张", "media", "[" + String.join(",", media) + "]");
		Activity screen = StartPath.open(new Intent(ctx, NoticeHostActivity.class));
		assertEquals(4, tapFifth(screen, R.id.task_gv_share_photo_head));
		android.view.View row = screen.findViewById(R.id.info_view);
		StartPath.tap(row);
		assertEquals(4, tapFifth(StartPath.open(StartPath.nextStarted()), R.id.gv_share_photo_head));
		StartPath.settle();
	}

	/** Waits for the screen's row of six pictures, scrolls it until its fifth is in full view and taps that as a finger would: the picture the viewer opens at. */
	public static int tapFifth(Activity screen, int gridId) {
		return tapFifth(screen, screen.getWindow().getDecorView(), gridId);
	}

	/** tapFifth for the row gridId within view (a list of several holds it once); each picture is wider than a quarter of the window. */
	public static int tapFifth(Activity screen, android.view.View within, int gridId) {
		android.widget.GridView[] grid = new android.widget.GridView[1];
		assertTrue(StartPath.await(() -> (grid[0] = (android.widget.GridView) within.findViewById(gridId)) != null && grid[0].getChildCount() == 6, 10000));
		android.view.View fifth = grid[0].getChildAt(4);
		android.graphics.Rect shown = StartPath.showCell(grid[0], 4);
		assertTrue(shown != null && fifth.getWidth() > grid[0].getRootView().getWidth() / 4 && shown.width() == fifth.getWidth());
		StartPath.tap(screen, shown);
		int at = StartPath.awaitStarted(2000).getIntExtra("CurrentItem", -1);
		// a fling leaves the grid unfocused (focused, its list laid itself out again every frame)
		assertFalse(StartPath.flingLeft(screen, grid[0]));
		return at;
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
