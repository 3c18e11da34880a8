package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stubserver.PortalNotice;
import stubserver.PortalWorkCircle;

/** "my work" lists only the posts the user wrote. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

	@Test
	public void listsMyOwnPosts() {
		Context ctx = LoggedIn.as("13900000371");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_MyTaskActivityTest");
		MyTaskActivity.taskAdapter = null;
		String ecId = AppConfig.getEcId(ctx);
		PortalNotice.addPost(ecId, "13900000371", "我", 2, "我的周报", "本周完成三项");
		PortalNotice.addPost(ecId, "13900000372", "同事", 2, "别人的周报", "不是我的");

		MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		assertTrue(StartPath.await(() -> MyTaskActivity.taskAdapter != null && MyTaskActivity.taskAdapter.getCount() > 0, 10000));
		assertEquals(1, screen.taskList.size());
		assertEquals("我的周报", screen.taskList.get(0).getPostTheme());
	}

	@Test
	public void aLocationRowOpensTheLocationDetail() {
		LoggedIn.as("13900000373");
		PortalWorkCircle.asset("13900000373", "我的位置", "", "广州||113.32||23.12");
		MyTaskActivity.locationAdapter = null;
		MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		assertTrue(StartPath.await(() -> MyTaskActivity.locationAdapter != null && MyTaskActivity.locationAdapter.getCount() > 0, 10000));
		StartPath.tap(screen.findViewById(R.id.my_location));
		View[] info = new View[1];
		assertTrue(StartPath.await(() -> (info[0] = screen.locationListView.findViewById(R.id.info_view)) != null
				&& info[0].isShown() && info[0].getWidth() > 0 && info[0].getHeight() > 0, 5000));
		info[0].performClick();
		assertEquals(LocationTaskDetail.class.getName(), StartPath.awaitStarted(5000).getComponent().getClassName());

		// liked there, the list opened again shows its like and count
		MyTaskActivity.locationAdapter.getView(0, null, screen.locationListView).findViewById(R.id.task_like).performClick();
		MyTaskActivity.locationAdapter = null;
		MyTaskActivity again = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		View[] row = new View[1];
		assertTrue(StartPath.await(() -> MyTaskActivity.locationAdapter != null && "1".equals(((TextView) (row[0] = MyTaskActivity
				.locationAdapter.getView(0, null, again.locationListView)).findViewById(R.id.task_likecount)).getText().toString()), 5000));
		assertEquals(R.drawable.task_liked, shadowOf(((ImageView) row[0].findViewById(R.id.task_like)).getDrawable()).getCreatedFromResId());
	}

	/** Eleven posts fill more than the first page of ten: the news list shows its own load-more footer. */
	@Test
	public void theNewsListShowsItsFooterWhileMorePagesWait() {
		Context ctx = LoggedIn.as("13900000375");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_MyTaskActivityTest375");
		MyTaskActivity.taskAdapter = null;
		String ecId = AppConfig.getEcId(ctx);
		for (int i = 1; i <= 11; i++) {
			PortalNotice.addPost(ecId, "13900000375", "我", 2, "周报" + i, "本周第" + i + "项");
		}
		MyTaskActivity screen = (MyTaskActivity) StartPath.open(new Intent(ctx, MyTaskActivity.class));
		assertTrue(StartPath.await(() -> MyTaskActivity.taskAdapter != null && MyTaskActivity.taskAdapter.getCount() > 0, 10000));
		StartPath.settle();
		assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				screen.taskListView.getFooter().findViewById(R.id.xlistview_footer_content).getLayoutParams().height);
	}

	/** It opens on 我的资讯, that tab marked and its list alone on screen; 我的位置 swaps them. */
	@Test
	public void opensOnTheNewsTabAlone() {
		Context ctx = LoggedIn.as("13900000374");
		MyTaskActivity screen = (MyTaskActivity) StartPath.open(new Intent(ctx, MyTaskActivity.class));
		assertTrue(screen.taskListView.isShown());
		assertFalse(screen.locationListView.isShown());
		assertEquals(R.drawable.task_discuss_unchecked, shadowOf(screen.findViewById(R.id.my_task).getBackground()).getCreatedFromResId());
		StartPath.tap(screen.findViewById(R.id.my_location));
		assertFalse(screen.taskListView.isShown());
		assertTrue(screen.locationListView.isShown());
	}

	/** Closed, the screen no longer listens for the detail screens' broadcasts. */
	@Test
	public void closedItStopsListening() {
		LoggedIn.as("13900000376");
		ActivityController<MyTaskActivity> screen = Robolectric.buildActivity(MyTaskActivity.class).setup();
		MyTaskReceiver receiver = screen.get().receiver;
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotSame(receiver, w.broadcastReceiver);
		}
	}

	/** A list reply that carries the success word but is no XML leaves the list as it was, not a crash. */
	@Test
	public void aSuccessReplyThatIsNoXmlChangesNothing() {
		Context ctx = LoggedIn.as("13900000377");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_MyTaskActivityTest377");
		MyTaskActivity.taskAdapter = null;
		PortalNotice.addPost(AppConfig.getEcId(ctx), "13900000377", "我", 2, "我的日报", "今天完成一项");
		MyTaskActivity screen = (MyTaskActivity) StartPath.open(new Intent(ctx, MyTaskActivity.class));
		assertTrue(StartPath.await(() -> MyTaskActivity.taskAdapter != null && MyTaskActivity.taskAdapter.getCount() == 1, 10000));
		screen.taskPageStart = screen.taskList.size();
		android.os.Message m = screen.handler.obtainMessage(2);
		m.getData().putString("firstData", "查询成功");
		m.sendToTarget();
		StartPath.settle();
		assertEquals(1, screen.taskList.size());
		assertEquals(1, MyTaskActivity.taskAdapter.getCount());
	}
}
