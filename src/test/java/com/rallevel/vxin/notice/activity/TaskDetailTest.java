package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.PortalNotice;

/**
 * The post detail loads from the portal, the like button likes and unlikes it there, the likers are listed,
 * and the post's picture and file attachments open and its voice plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	@Test
	public void showsThePostAndTogglesTheLike() {
		Context ctx = LoggedIn.as("13900000331");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskDetailTest");
		String ecId = AppConfig.getEcId(ctx);
		String postId = PortalNotice.addPost(ecId, "13900000332", "李四", 1, "年度总结", "大家辛苦了");

		TaskDetail screen = Robolectric.buildActivity(TaskDetail.class,
				new Intent(ctx, TaskDetail.class).putExtra("postId", postId)).setup().get();
		assertTrue(StartPath.await(() -> screen.taskList != null && screen.taskList.size() > 0, 10000));
		assertTrue("大家辛苦了".equals(((TaskData) screen.taskList.get(0)).getText()));

		screen.findViewById(R.id.rl_like_bottom).performClick();
		assertTrue(((TaskData) screen.taskList.get(0)).isPraised());
		assertTrue(PortalNotice.posts(ecId).contains("\"prMobile\":\"13900000331\""));

		screen.findViewById(R.id.rl_like_bottom).performClick();
		assertFalse(((TaskData) screen.taskList.get(0)).isPraised());
		assertFalse(PortalNotice.posts(ecId).contains("\"prMobile\":\"13900000331\""));
	}

	@Test
	public void listsLikersOpensAttachmentsAndPlaysTheVoice() {
		Context ctx = LoggedIn.as("13977700704");
		ShellServer.admin("feedsUser", "phone", "13977700704", "name", "孙九");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_gaps2_7704");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		String doc = ShellServer.admin("feedsMedia", "phone", "13977700705", "name", "纪要7704.txt", "data", "5LmZ");
		String voice = ShellServer.admin("feedsMedia", "phone", "13977700705", "name", "v7704.amr", "data", "IyFBTVIK");
		String pic = ShellServer.admin("feedsMedia", "phone", "13977700705", "name", "p7704.jpg", "data", "/9j/2Q==");
		String postId = ShellServer.admin("noticePost", "ecId", "ec_gaps2_7704", "phone", "13977700705", "name", "钱八",
				"type", "1", "title", "周会7704", "text", "纪要见附件", "media", "[{\"mId\":\"" + pic
						+ "\",\"mName\":\"p7704.jpg\",\"mDetail\":\"p7704.jpg\",\"mType\":\"1\"},{\"mId\":\"" + doc
						+ "\",\"mName\":\"纪要7704.txt\",\"mDetail\":\"纪要7704.txt\",\"mType\":\"100\"},{\"mId\":\""
						+ voice + "\",\"mName\":\"v7704.amr\",\"mDetail\":\"3\",\"mType\":\"3\"}]");
		Intent open = new Intent(ctx, TaskDetail.class).putExtra("postId", postId);
		TaskDetail first = Robolectric.buildActivity(TaskDetail.class, open).setup().get();
		assertTrue(StartPath.await(() -> first.taskList != null && first.taskList.size() > 0, 10000));
		first.findViewById(R.id.rl_like_bottom).performClick();
		assertTrue(((TaskData) first.taskList.get(0)).isPraised());

		// Opened again, the likers come from the portal.
		TaskDetail screen = Robolectric.buildActivity(TaskDetail.class, open).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gv_share_photo_head);
		assertTrue(StartPath.await(() -> screen.praiseList != null && screen.praiseList.size() == 1
				&& grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000));
		View likersRow = screen.findViewById(R.id.rl_like_name);
		assertTrue(StartPath.await(() -> likersRow.isShown() && likersRow.getWidth() > 0 && likersRow.getHeight() > 0, 5000));
		likersRow.performClick();
		Intent likers = StartPath.nextStarted();
		assertEquals(PraiseListActivity.class.getName(), likers.getComponent().getClassName());
		ListView list = (ListView) StartPath.open(likers).findViewById(R.id.praise_list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(0, null, list)).contains("孙九"));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_attach).performClick();
		Intent photos = StartPath.nextStarted();
		assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
		List<?> shown = (List<?>) photos.getSerializableExtra("piclist");
		assertTrue(((PicModel) shown.get(0)).getPic_url_B().endsWith("mediaId=" + pic));
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_attach).performClick();
		Intent[] viewed = new Intent[1];
		assertTrue(StartPath.await(() -> (viewed[0] = StartPath.nextStarted()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, viewed[0].getAction());
		assertTrue(viewed[0].getData().getPath().endsWith("纪要7704.txt"));

		screen.mIvAttachVoice.performClick();
		assertTrue(StartPath.await(() -> screen.isPlaying(), 10000));
	}

	/** A post placed at a shop whose name holds "&", with no coordinates: its place row opens the map without them. */
	@Test
	public void aPlaceWithAnAmpersandOpensTheMap() {
		Context ctx = LoggedIn.as("13900000333");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskDetailTest3");
		String reply = PersonPostsHandle.publishPost(ServerHost.at("203.0.113.10:8181"), "13900000333", "", "",
				AppConfig.getToken(ctx), "1", AppConfig.getEcId(ctx), 2, "门店巡检", "已到店", null, 1, "王五", "M&G文具店",
				null, null);
		Matcher posted = Pattern.compile("<postId>([^<]+)</postId>").matcher(String.valueOf(reply));
		assertTrue(reply, posted.find());
		TaskDetail screen = Robolectric.buildActivity(TaskDetail.class,
				new Intent(ctx, TaskDetail.class).putExtra("postId", posted.group(1))).setup().get();
		assertTrue(StartPath.await(() -> screen.taskList != null && screen.taskList.size() > 0, 10000));

		screen.findViewById(R.id.ll_task_location).performClick();
		Intent map = StartPath.nextStarted();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertFalse(map.hasExtra("latlng"));
	}

	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return b.toString();
	}
}
