package com.rallevel.vxin.dynamic.post;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.dynamic.db.DynamicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/** Job 4: posts newer than the ones seen show as a count on the Messages tab's colleague-circle row. */
@RunWith(RobolectricTestRunner.class)
public class PostSyncTest {

	@Test
	public void newPostsShowAsUnreadCountOnMessagesTab() {
		Context ctx = FeedsTestSupport.loggedIn("13900001331");
		PortalFeeds.addPost("circle_13900001331", "13900001332", "孙八", "旧动态", 600000L);
		DynamicActivity feed = FeedsTestSupport.openColleagueCircle(ctx);
		assertTrue(StartPath.await(() -> DynamicDao.getInstance(ctx).queryLatestCreateAt("circle_13900001331") != null, 10000));
		Activity main = FeedsTestSupport.main;
		TextView badge = (TextView) main.findViewById(R.id.tv_colleague_circle_count);

		PortalFeeds.addPost("circle_13900001331", "13900001332", "孙八", "新动态一", 0L);
		PortalFeeds.addPost("circle_13900001331", "13900001333", "周九", "新动态二", 0L);
		PostSync.getInstance().refreshInBackground(ctx);
		boolean ok = StartPath.await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()), 10000);
		com.rallevel.vxin.dynamic.model.DynamicExtras c = PostSync.getInstance().circle;
		System.out.println("DEBUG circle=" + (c == null ? null : c.getPraiseCount() + "/" + c.getCommentCount()) + " badge=" + badge.getVisibility() + " " + badge.getText()
				+ " pref=" + com.rallevel.vxin.utils.storage.PreferenceUtils.getString2(ctx, "13900001331_colleague_circle") + " latest=" + DynamicDao.getInstance(ctx).queryLatestCreateAt("circle_13900001331") + " json=" + PortalFeeds.postsJson("circle_13900001331"));
		assertTrue(ok);
	}
}
