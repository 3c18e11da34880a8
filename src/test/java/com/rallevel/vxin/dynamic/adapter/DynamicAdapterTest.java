package com.rallevel.vxin.dynamic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.notice.TaskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.PortalFeeds;

/** Like and comment on a colleague's post, delete one's own, from the feed's rows; comment on a picture post in the laid-out list, whose row of pictures scrolls sideways. */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdapterTest {

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void likeCommentAndDeleteOwnPost() {
		String me = "13900001311";
		Context ctx = FeedsTestSupport.loggedIn(me);
		PortalFeeds.addPost("circle_13900001311", "13900001312", "赵六", "同事的动态", 120000L);
		PortalFeeds.addPost("circle_13900001311", me, me, "我的动态", 60000L);
		DynamicActivity a = FeedsTestSupport.openColleagueCircle(ctx);
		assertTrue(StartPath.await(() -> adapterOf(a) != null && adapterOf(a).getCount() == 2, 10000));
		DynamicAdapter adapter = adapterOf(a);

		// Row 1 is the colleague's: no delete badge; like it, then comment on it.
		View other = adapter.getView(1, null, null);
		assertTrue(other.findViewById(R.id.iv_dynamic_del).getVisibility() != View.VISIBLE);
		// the like control shows its word
		assertTrue(words(((android.widget.ImageView) other.findViewById(R.id.task_like)).getDrawable()));
		other.findViewById(R.id.rl_like).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("circle_13900001311").contains("\"prMobile\":\"" + me + "\""), 10000));
		assertTrue(StartPath.await(() -> ((TaskData) adapter.getItem(1)).isTop(), 5000));

		View row = adapter.getView(1, null, null);
		((EditText) row.findViewById(R.id.et_dynamic_comment)).setText("说得好");
		row.findViewById(R.id.button_send).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("circle_13900001311").contains("说得好"), 10000));
		assertTrue(StartPath.await(() -> ((TaskData) adapter.getItem(1)).getVideos().size() == 1, 5000));

		// Row 0 is mine: the badge deletes it after the confirm dialog.
		View mine = adapter.getView(0, null, null);
		// the badge shows its word (it had no image: nothing to see or tap)
		assertTrue(((android.widget.ImageView) mine.findViewById(R.id.iv_dynamic_del)).getDrawable() != null);
		mine.findViewById(R.id.iv_dynamic_del).performClick();
		adapter.dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(StartPath.await(() -> !PortalFeeds.postsJson("circle_13900001311").contains("我的动态"), 10000));
		assertTrue(StartPath.await(() -> adapter.getCount() == 1, 5000));
		assertFalse(((TaskData) adapter.getItem(0)).getPostContent().contains("我的"));
	}

	/** Drawn as a phone draws (the rows get their real sizes). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void commentOnAPicturePostInTheList() {
		String me = "13900001321";
		Context ctx = FeedsTestSupport.loggedIn(me);
		String pic = PortalFeeds.addPicture("13900001322", "a.jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		String media = "{\"mId\":\"" + pic + "\",\"mName\":\"a.jpg\",\"mDetail\":\"\",\"mType\":\"1\"}";
		PortalFeeds.addPost("circle_13900001321", "13900001322", "赵六", "六张照片", 60000L, "[" + String.join(",", java.util.Collections.nCopies(6, media)) + "]");
		DynamicActivity a = FeedsTestSupport.openColleagueCircle(ctx);
		ListView list = (ListView) a.findViewById(R.id.comment_list);
		assertTrue(StartPath.await(() -> list.findViewById(R.id.et_dynamic_comment) != null, 10000));

		// tapping the laid-out row's comment box: the screen settles within a second (each layout pass asked for another)
		View row = (View) list.findViewById(R.id.et_dynamic_comment).getParent();
		row.findViewById(R.id.et_dynamic_comment).requestFocus();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + 1000;
		int tasks = 0;
		while (!looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() < end && tasks++ < 100) {
			looper.runOneTask();
		}
		assertTrue(tasks < 100);
		((EditText) row.findViewById(R.id.et_dynamic_comment)).setText("拍得好");
		row.findViewById(R.id.button_send).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("circle_13900001321").contains("拍得好"), 10000));

		// the row of six pictures, each a third of the screen, scrolls sideways: its fourth comes fully into view, and a tap on it opens it
		android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.task_gv_share_photo_head);
		View fourth = grid.getChildAt(3);
		android.graphics.Rect shown = StartPath.showCell(grid, 3);
		assertTrue(shown != null && fourth.getWidth() > list.getWidth() / 4 && shown.width() == fourth.getWidth());
		StartPath.tap(a, shown);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, StartPath.nextStarted().getIntExtra("CurrentItem", -1));
	}

	/** A row reused for a video post still downloading shows no other post's video, and once reused again keeps its new post's video when that download ends. */
	@Test
	public void reusedRowPlaysItsOwnVideo() throws Exception {
		String me = "13900001341";
		Context ctx = FeedsTestSupport.loggedIn(me);
		String[] ids = { PortalFeeds.addPicture("13900001342", "first.mp4", new byte[] { 1 }),
				PortalFeeds.addPicture("13900001342", "second.mp4", new byte[] { 2 }) };
		PortalFeeds.addPost("circle_13900001341", "13900001342", "赵六", "视频一", 60000L,
				"[{\"mId\":\"" + ids[0] + "\",\"mName\":\"first.mp4\",\"mDetail\":\"\",\"mType\":\"3\"}]");
		PortalFeeds.addPost("circle_13900001341", "13900001342", "赵六", "视频二", 120000L,
				"[{\"mId\":\"" + ids[1] + "\",\"mName\":\"second.mp4\",\"mDetail\":\"\",\"mType\":\"3\"}]");
		DynamicActivity a = FeedsTestSupport.openColleagueCircle(ctx);
		assertTrue(StartPath.await(() -> adapterOf(a) != null && adapterOf(a).getCount() == 2, 10000));
		DynamicAdapter adapter = adapterOf(a);
		java.io.File first = new java.io.File(DynamicAdapter.videoDirectory + "first.mp4");
		java.io.File second = new java.io.File(DynamicAdapter.videoDirectory + "second.mp4");
		StartPath.await(() -> false, 1000);
		first.delete();
		second.getParentFile().mkdirs();
		java.nio.file.Files.write(second.toPath(), new byte[] { 2 });

		// the row shows the second video, is reused for the first while it downloads, then for the second again
		View row = adapter.getView(1, null, null);
		adapter.getView(0, row, null);
		row.findViewById(R.id.iv_video_cover).performClick();
		assertEquals(null, shadowOf(a.getApplication()).getNextStartedActivity());
		adapter.getView(1, row, null);
		assertTrue(StartPath.await(() -> first.length() == 1, 10000));
		StartPath.await(() -> false, 1000);
		row.findViewById(R.id.iv_video_cover).performClick();
		assertEquals(second.getPath(), StartPath.nextStarted().getStringExtra("filePath"));
	}

	private static DynamicAdapter adapterOf(DynamicActivity a) {
		ListAdapter la = ((ListView) a.findViewById(R.id.comment_list)).getAdapter();
		return la instanceof HeaderViewListAdapter ? (DynamicAdapter) ((HeaderViewListAdapter) la).getWrappedAdapter()
				: (DynamicAdapter) la;
	}

	/** An image that is not one bare colour: it carries its word. */
	private static boolean words(android.graphics.drawable.Drawable d) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return java.util.Arrays.stream(px).distinct().count() > 1;
	}
}
