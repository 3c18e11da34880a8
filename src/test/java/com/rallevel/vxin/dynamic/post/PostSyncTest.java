package com.rallevel.vxin.dynamic.post;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;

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
		ListView list = (ListView) feed.findViewById(R.id.comment_list);
		assertTrue(StartPath.await(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 10000));
		Activity main = FeedsTestSupport.main;
		TextView badge = (TextView) main.findViewById(R.id.tv_colleague_circle_count);

		PortalFeeds.addPost("circle_13900001331", "13900001332", "孙八", "新动态一", 0L);
		PortalFeeds.addPost("circle_13900001331", "13900001333", "周九", "新动态二", 0L);
		PostSync.getInstance().refreshInBackground(ctx);
		assertTrue(StartPath.await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()), 10000));
	}
}
