package com.rallevel.vxin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's posts, a post's detail, and liking, unliking and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

	private static final String ME = "13900000082";

	@Test
	public void postsListDetailAndLike() {
		Context ctx = LoggedIn.as(ME);
		ShellServer.admin("feedsPost", "asset", "circle_1001", "phone", ME, "name", "李四", "text", "季度总结完成", "ageMs", "0");
		Activity posts = StartPath.open(new Intent(ctx, MyCommentActivity.class)
				.putExtra("mobile", ME).putExtra("username", "李四").putExtra("viewType", 1));
		ListView list = (ListView) posts.findViewById(R.id.commonts_XlistView);
		assertTrue(StartPath.await(() -> list.getAdapter().getCount() > 2, 10000));
		list.performItemClick(null, 1, 0);

		Intent detailIntent = StartPath.nextStarted();
		assertEquals(CommentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		Activity detail = StartPath.open(detailIntent);
		TextView likeButton = (TextView) detail.findViewById(R.id.like_btn);
		assertTrue(StartPath.await(() -> "喜欢".equals(likeButton.getText().toString()), 10000));

		likeButton.performClick();
		assertTrue(StartPath.await(() -> ShellServer.admin("feedsOf", "asset", "circle_1001").contains("\"prMobile\":\"" + ME + "\""), 10000));
		assertTrue(StartPath.await(() -> "取消".equals(likeButton.getText().toString()), 10000));
		likeButton.performClick();
		assertTrue(StartPath.await(() -> !ShellServer.admin("feedsOf", "asset", "circle_1001").contains("\"prMobile\":\"" + ME + "\""), 10000));
		// the screen takes the reply (and reloads) before the test ends, not in the next test's start
		assertTrue(StartPath.await(() -> "喜欢".equals(likeButton.getText().toString()), 10000));
	}

	/** A six-picture post's row of pictures scrolls sideways; a tap on the fifth opens the viewer there. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aSixPictureRowScrollsToItsFifth() {
		String me = "13977700702";
		Context ctx = LoggedIn.as(me);
		String pic = ShellServer.admin("feedsMedia", "phone", me, "name", "a.jpg", "data", "/9j/2Q==");
		String media = "{\"mId\":\"" + pic + "\",\"mName\":\"a.jpg\",\"mDetail\":\"\",\"mType\":\"1\"}";
		ShellServer.admin("feedsPost", "asset", "circle_7702", "phone", me, "name", "周七", "text", "六张",
				"media", "[" + String.join(",", java.util.Collections.nCopies(6, media)) + "]");
		Activity posts = StartPath.open(new Intent(ctx, MyCommentActivity.class)
				.putExtra("mobile", me).putExtra("username", "周七").putExtra("viewType", 1));
		assertEquals(4, com.rallevel.vxin.notice.view.NoticeHostActivityTest.tapFifth(posts, R.id.comment_item_gridview));
		StartPath.settle();
	}

	/** A post's twelve-second voice clip shows as 12'' in the list and on the post's detail. */
	@Test
	public void aVoiceClipShowsItsWholeLength() {
		String me = "13977700703";
		Context ctx = LoggedIn.as(me);
		ShellServer.admin("feedsPost", "asset", "circle_7703", "phone", me, "name", "周七", "text", "语音周报",
				"media", "[{\"mId\":\"v7703\",\"mName\":\"12.amr\",\"mDetail\":\"12\",\"mType\":\"3\"}]");
		Activity posts = StartPath.open(new Intent(ctx, MyCommentActivity.class)
				.putExtra("mobile", me).putExtra("username", "周七").putExtra("viewType", 1));
		ListView list = (ListView) posts.findViewById(R.id.commonts_XlistView);
		assertTrue(StartPath.await(() -> list.getAdapter().getCount() == 3, 10000));
		TextView rowTime = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sound_time_tx);
		assertEquals("12''", rowTime.getText().toString());

		list.performItemClick(null, 1, 0);
		Activity detail = StartPath.open(StartPath.nextStarted());
		TextView detailTime = (TextView) detail.findViewById(R.id.sound_time_tx);
		// the header's time shows (empty) before the detail arrives
		StartPath.await(() -> !detailTime.getText().toString().isEmpty(), 10000);
		assertEquals("12''", detailTime.getText().toString());
	}

	@Test
	public void ownPostIsDeleted() {
		String me = "13977700701";
		Context ctx = LoggedIn.as(me);
		ShellServer.admin("feedsPost", "asset", "circle_7701", "phone", me, "name", "周七", "text", "待删的周报7701", "ageMs", "0");
		Activity posts = StartPath.open(new Intent(ctx, MyCommentActivity.class)
				.putExtra("mobile", me).putExtra("username", "周七").putExtra("viewType", 1));
		ListView list = (ListView) posts.findViewById(R.id.commonts_XlistView);
		assertTrue(StartPath.await(() -> list.getAdapter().getCount() == 3, 10000));
		View delete = list.getAdapter().getView(1, null, list).findViewById(R.id.my_delete_txt);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertTrue(StartPath.await(() -> list.getAdapter().getCount() == 2, 10000));
		assertFalse(ShellServer.admin("feedsOf", "asset", "circle_7701").contains("待删的周报7701"));
	}

	/** A fetch whose answer can't be parsed hands the loader null: the shown post stays as it was. */
	@Test
	public void anUnparsableDetailLeavesTheScreenAsItWas() {
		String me = "13977700704";
		Context ctx = LoggedIn.as(me);
		ShellServer.admin("feedsPost", "asset", "circle_7704", "phone", me, "name", "周七", "text", "周报7704");
		Activity posts = StartPath.open(new Intent(ctx, MyCommentActivity.class)
				.putExtra("mobile", me).putExtra("username", "周七").putExtra("viewType", 1));
		ListView list = (ListView) posts.findViewById(R.id.commonts_XlistView);
		assertTrue(StartPath.await(() -> list.getAdapter().getCount() == 3, 10000));
		list.performItemClick(null, 1, 0);
		CommentDetailActivity detail = (CommentDetailActivity) StartPath.open(StartPath.nextStarted());
		TextView content = (TextView) detail.findViewById(R.id.my_commont_txt);
		assertTrue(StartPath.await(() -> "周报7704".equals(content.getText().toString()), 10000));
		new CommentDetailLoader(detail).onPostExecute(null);
		assertEquals("周报7704", content.getText().toString());
	}

	/** The server's answer for a post that is gone holds no post: a second opening of it still opens. */
	@Test
	public void aGonePostOpensTwice() {
		Context ctx = LoggedIn.as("13977700705");
		com.rallevel.vxin.notice.TaskData gone = new com.rallevel.vxin.notice.TaskData();
		gone.setPostId("7705");
		for (int i = 0; i < 2; i++) {
			Activity detail = StartPath.open(new Intent(ctx, CommentDetailActivity.class).putExtra("commentDetail", gone));
			StartPath.settle();
			assertFalse(detail.isFinishing());
			detail.finish();
			StartPath.settle();
		}
	}
}
