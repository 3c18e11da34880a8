package com.rallevel.vxin.dynamic.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.group.ui.GroupDynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;
import stubserver.PortalGroups;

/** Posts newer than the ones seen show as a count on the Messages tab's colleague-circle row and on the group feed list. */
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

	@Test
	public void newGroupPostsShowOnTheGroupFeedList() {
		Context ctx = FeedsTestSupport.loggedIn("13977700706");
		String groupId = PortalGroups.newGroup("13977700706", "动态群7706", "13977700707");
		PortalFeeds.addPost("a" + groupId, "13977700707", "吴十", "群里新动态7706", 0L);
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_message).performClick();
		assertTrue(StartPath.await(() -> main.findViewById(R.id.rl_group_dynamic) != null, 3000));
		while (StartPath.nextStarted() != null) {
			// screens the main screen asked for on its own
		}
		main.findViewById(R.id.rl_group_dynamic).performClick();
		Intent next = StartPath.nextStarted();
		assertEquals(GroupDynamicListActivity.class.getName(), next.getComponent().getClassName());
		GroupDynamicListActivity feeds = (GroupDynamicListActivity) StartPath.open(next);
		ListView groups = (ListView) feeds.findViewById(R.id.group_list);
		assertTrue(StartPath.await(() -> ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter().getCount() == 1, 10000));
		// Pulled down once the groups are there: the counts come again. A count asked for before the
		// groups were stored may still land after it, so the list is pulled down again as a user would.
		boolean shown = false;
		for (int pull = 0; pull < 4 && !shown; pull++) {
			feeds.onRefresh();
			shown = StartPath.await(() -> "1".equals(badgeOf(groups)), 4000);
		}
		assertTrue(shown);
	}

	/** The post count the list's first group row shows, or null when hidden. */
	private static String badgeOf(ListView list) {
		TextView count = (TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.tv_group_dynamic_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
	}
}
