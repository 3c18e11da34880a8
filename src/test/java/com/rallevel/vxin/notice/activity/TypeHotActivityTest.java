package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.like.NoticeItem;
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

/** A category's posts come ten to a page; pulling up loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class TypeHotActivityTest {

	@Test
	public void pagesThroughTheCategoryPosts() {
		Context ctx = LoggedIn.as("13900000361");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TypeHotActivityTest");
		String ecId = AppConfig.getEcId(ctx);
		for (int i = 1; i <= 12; i++) {
			PortalNotice.addPost(ecId, "13900000362", "王五", 2, "通知" + i, "内容" + i);
		}
		PortalNotice.addPost(ecId, "13900000362", "王五", 3, "公告", "不在此分类");
		NoticeItem type = new NoticeItem();
		type.setDate("2");
		type.setContent("通知");
		Intent intent = new Intent(ctx, TypeHotActivity.class).putExtra("type", "2").putExtra("typeName", "通知")
				.putExtra("TypeModel", type);
		TypeHotActivity screen = Robolectric.buildActivity(TypeHotActivity.class, intent).setup().get();
		assertTrue(StartPath.await(() -> screen.items.size() == 10, 10000));
		assertEquals("通知12", ((TaskData) screen.items.get(0)).getPostTheme());

		screen.listViewListener.onLoadMore();
		assertTrue(StartPath.await(() -> screen.items.size() == 12, 10000));
		assertEquals("通知1", ((TaskData) screen.items.get(11)).getPostTheme());
	}

	/** Closed, the screen no longer listens for the post screens' broadcasts. */
	@Test
	public void closedItStopsListening() {
		Context ctx = LoggedIn.as("13900000363");
		ActivityController<TypeHotActivity> screen = Robolectric.buildActivity(TypeHotActivity.class,
				new Intent(ctx, TypeHotActivity.class).putExtra("type", "2").putExtra("typeName", "通知")).setup();
		TaskBroadcastReceiver receiver = screen.get().receiver;
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotSame(receiver, w.broadcastReceiver);
		}
	}
}
