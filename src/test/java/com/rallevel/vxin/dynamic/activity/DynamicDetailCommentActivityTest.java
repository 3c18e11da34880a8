package com.rallevel.vxin.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/** A post's detail from its row: comment on it, like it, and the list of those who liked it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailCommentActivityTest {

	@Test
	public void detailCommentsLikesAndLikers() {
		String me = "13900001321";
		Context ctx = FeedsTestSupport.loggedIn(me);
		// the post has two pictures
		String media = "";
		for (String pic : new String[] { "a.png", "b.png" }) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			String id = PortalFeeds.addPicture("13900001322", pic, png.toByteArray());
			media += (media.isEmpty() ? "" : ",") + "{\"mId\":\"" + id + "\",\"mName\":\"" + pic + "\",\"mDetail\":\"\",\"mType\":\"1\"}";
		}
		PortalFeeds.addPost("circle_13900001321", "13900001322", "钱七", "今天开会", 60000L, "[" + media + "]");
		DynamicActivity feed = FeedsTestSupport.openColleagueCircle(ctx);
		assertTrue(StartPath.await(() -> feed.adapter != null && feed.adapter.getCount() == 1, 10000));

		feed.adapter.getView(0, null, feed.listView).findViewById(R.id.rl_comment).performClick();
		Intent open = StartPath.nextStarted();
		assertEquals(DynamicDetailCommentActivity.class.getName(), open.getComponent().getClassName());
		// opened by a finger (touch mode), 返回 with the comment box never tapped leaves the screen
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		DynamicDetailCommentActivity first = (DynamicDetailCommentActivity) StartPath.open(open);
		first.findViewById(R.id.ll_back).performClick();
		assertTrue(first.isFinishing());
		DynamicDetailCommentActivity d = (DynamicDetailCommentActivity) StartPath.open(open);
		assertEquals("今天开会", ((TextView) d.commentList.findViewById(R.id.task_content)).getText().toString());
		// each picture cell shows its picture once the loads are done (the second stayed a placeholder)
		GridView pictures = (GridView) d.findViewById(R.id.gv_share_photo_head);
		StartPath.await(() -> false, 1500);
		for (int i = 0; i < 2; i++) {
			assertTrue("picture " + i, ((ImageView) pictures.getChildAt(i).findViewById(R.id.ItemImage)).getDrawable() instanceof TransitionDrawable);
		}

		((EditText) d.findViewById(R.id.et_text)).setText("收到");
		d.findViewById(R.id.iv_sure).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("circle_13900001321").contains("收到"), 10000));
		assertTrue(StartPath.await(() -> ((HeaderViewListAdapter) d.commentList.getAdapter()).getWrappedAdapter().getCount() == 1, 10000));

		d.commentList.findViewById(R.id.task_like).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("circle_13900001321").contains("\"prMobile\":\"" + me + "\""), 10000));
		TextView likers = (TextView) d.commentList.findViewById(R.id.task_like_name);
		assertTrue(StartPath.await(() -> likers.getText().toString().equals(me), 10000));

		android.view.View likersRow = d.commentList.findViewById(R.id.rl_like_name);
		StartPath.settle();
		StartPath.tap(likersRow);
		Intent list = StartPath.nextStarted();
		assertEquals(PraiseListActivity.class.getName(), list.getComponent().getClassName());
		PraiseListActivity p = (PraiseListActivity) StartPath.open(list);
		ListView praised = (ListView) p.findViewById(R.id.praise_list);
		assertEquals(1, praised.getAdapter().getCount());
		// with the comment listed, the box keeps its room and its focus: 返回 still leaves
		d.findViewById(R.id.ll_back).performClick();
		assertTrue(d.isFinishing());
	}
}
