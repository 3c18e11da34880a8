package com.rallevel.vxin.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.location.activity.DynamicReleaseVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.PortalFeeds;

/** 传视频 records a take while the record control is held; a video post's cover plays it and a tap closes the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordPlayTest {

	@Test
	public void aHeldPressOnTheRecordControlTakesAVideoForTheFeed() throws Exception {
		Activity feed = FeedsTestSupport.openColleagueCircle(FeedsTestSupport.loggedIn("13900006421"));
		StartPath.tap(feed.findViewById(R.id.ll_right_image_menu));
		StartPath.await(() -> false, 300);
		StartPath.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_chuan_shi_pin));
		VideoActivity camera = (VideoActivity) StartPath.open(StartPath.awaitStarted(3000));
		// a finger on the record button, drawn in the middle of the control's bottom 200 dp
		View control = camera.findViewById(R.id.cv_btn);
		int[] at = new int[2];
		control.getLocationInWindow(at);
		float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() - 100 * control.getResources().getDisplayMetrics().density;
		touch(camera, MotionEvent.ACTION_DOWN, x, y);
		assertTrue(StartPath.await(() -> camera.recorder != null && shadowOf(camera.recorder).getOutputPath() != null, 3000));
		// The camera's and microphone's stand-in writes nothing: the take's bytes are put where the recorder writes.
		Files.write(new File(shadowOf(camera.recorder).getOutputPath()).toPath(), new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p' });
		StartPath.await(() -> false, 2500);
		touch(camera, MotionEvent.ACTION_UP, x, y);
		Intent release = StartPath.awaitStarted(3000);
		assertEquals(DynamicReleaseVideo.class.getName(), release.getComponent().getClassName());
		assertTrue(new File(release.getStringExtra("videoPath")).exists());
		StartPath.settle();
	}

	@Test
	public void aVideoPostsCoverPlaysItAndATapClosesThePlayer() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900006422");
		String clip = PortalFeeds.addPicture("13900006423", "take.mp4", new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p' });
		PortalFeeds.addPost("circle_13900006422", "13900006423", "李四", "视频", 60000L,
				"[{\"mId\":\"" + clip + "\",\"mName\":\"take.mp4\",\"mDetail\":\"4\",\"mType\":\"4\"}]");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		Activity feed = FeedsTestSupport.openColleagueCircle(ctx);
		ListView list = (ListView) feed.findViewById(R.id.comment_list);
		// the first post's cover plays the clip once it is downloaded
		View[] cover = new View[1];
		assertTrue(StartPath.await(() -> list.getChildCount() > 1 && (cover[0] = list.getChildAt(1).findViewById(R.id.iv_video_cover)) != null
				&& cover[0].hasOnClickListeners(), 10000));
		StartPath.tap(cover[0]);
		Activity player = StartPath.open(StartPath.awaitStarted(3000));
		assertTrue(player instanceof VideoPlayActivity);
		StartPath.await(() -> false, 500);
		// the phone sizes the player's surface as laid out
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.mSurfaceView);
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
		StartPath.await(() -> false, 300);
		StartPath.touch(player, player.getWindow().getDecorView());
		assertTrue(StartPath.await(player::isFinishing, 1000));
		StartPath.settle();
	}

	@Test
	public void aTakeOpenedForPlaybackIsDrawnOnTheScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File take = new File(ctx.getCacheDir(), "take.mp4");
		Files.write(take.toPath(), new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p' });
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		Activity screen = StartPath.open(new Intent(ctx, VideoActivity.class).putExtra(VideoActivity.filePathKey, take.getPath()));
		// the phone creates the surface of the view laid out in the preview area
		ViewGroup preview = (ViewGroup) screen.findViewById(R.id.camera_preview);
		assertEquals(1, preview.getChildCount());
		SurfaceView view = (SurfaceView) preview.getChildAt(0);
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertSame(holder, ReflectionHelpers.getField(player[0], "mSurfaceHolder"));
		StartPath.settle();
	}

	/** A finger's touch on the screen at x, y. */
	private static void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
