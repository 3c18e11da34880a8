package com.rallevel.vxin.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.pic.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/** The colleague circle from the Messages tab: 20 posts a page, load more, kept locally; a post's picture opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

	@Test
	public void colleagueCircleShowsPagesOfPostsAndLoadsMore() {
		Context ctx = FeedsTestSupport.loggedIn("13900001301");
		// the newest post has two pictures
		String media = "";
		for (String pic : new String[] { "a.jpg", "b.jpg" }) {
			String id = PortalFeeds.addPicture("13900001302", pic, new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			media += (media.isEmpty() ? "" : ",") + "{\"mId\":\"" + id + "\",\"mName\":\"" + pic + "\",\"mDetail\":\"\",\"mType\":\"1\"}";
		}
		for (int i = 0; i < 25; i++) {
			PortalFeeds.addPost("circle_13900001301", "13900001302", "王五", "动态" + i, (25 - i) * 60000L, i == 24 ? "[" + media + "]" : "");
		}
		DynamicActivity a = FeedsTestSupport.openColleagueCircle(ctx);
		assertTrue(StartPath.await(() -> a.adapter != null && a.adapter.getCount() == 20, 10000));
		// the files screen's 新建文件夹 is not on the feeds
		assertEquals(false, a.findViewById(R.id.b_create_folder).isShown());

		// Newest first: author (department-name for the colleague circle), time and text.
		View row = a.adapter.getView(0, null, a.listView);
		// its pictures: tapping the second opens it full screen
		GridView pictures = (GridView) row.findViewById(R.id.task_gv_share_photo_head);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.rl_attach).performClick();
		Intent photo = StartPath.nextStarted();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(1, photo.getIntExtra("CurrentItem", -1));
		assertEquals("未知部门-王五", ((TextView) row.findViewById(R.id.task_person_name)).getText().toString());
		assertEquals("动态24", ((TextView) row.findViewById(R.id.task_content)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.task_person_time)).getText().toString().endsWith("分钟前"));
		// the row, reused for a post without pictures, shows none
		View reused = a.adapter.getView(1, row, a.listView);
		assertEquals(View.GONE, reused.findViewById(R.id.ll_attchment).getVisibility());
		assertEquals(20, DynamicDao.getInstance(ctx).queryDynamics(a.postId, 100).size());

		a.onLoadMore();
		assertTrue(StartPath.await(() -> a.adapter.getCount() == 25, 10000));
		assertEquals("动态0", ((TaskData) a.adapter.getItem(24)).getPostContent());
		assertEquals(25, DynamicDao.getInstance(ctx).queryDynamics(a.postId, 100).size());
	}
}
