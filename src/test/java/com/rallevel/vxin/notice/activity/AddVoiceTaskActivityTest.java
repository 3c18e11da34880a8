package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.PortalNotice;

/** A recorded clip plays, and is uploaded and published as a 领导发话 post with its voice attached. */
@RunWith(RobolectricTestRunner.class)
public class AddVoiceTaskActivityTest {

	@Test
	public void publishesARecordedClip() throws Exception {
		Context ctx = LoggedIn.as("13900000391");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_AddVoiceTaskActivityTest");
		AddVoiceTaskActivity screen = Robolectric.buildActivity(AddVoiceTaskActivity.class).setup().get();
		assertTrue(StartPath.await(() -> screen.permissionLevel == 1, 10000));

		// what the recorder leaves after a 4.5 s press
		File clip = new File(ctx.getCacheDir(), "clip.amr");
		FileOutputStream out = new FileOutputStream(clip);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.close();
		MediaItem recorded = new MediaItem(clip.getPath(), 3);
		recorded.setDuration("4.5");
		screen.onAttachmentRecorded(recorded);
		assertEquals("4''", ((TextView) screen.findViewById(R.id.ItemName)).getText().toString());
		// tapping it plays the take
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(clip.getPath()))
				? new ShadowMediaPlayer.MediaInfo(4500, 0) : null);
		screen.findViewById(R.id.ItemImage).performClick();
		assertTrue(((ImageView) screen.findViewById(R.id.ItemImage)).getDrawable() instanceof AnimationDrawable);

		screen.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StartPath.await(() -> screen.isFinishing(), 10000));
		String posts = PortalNotice.posts(AppConfig.getEcId(ctx));
		// the clip goes up under its length in whole seconds, with its length as its detail, which the lists show as 4''
		assertTrue(posts, posts.contains("\"type\":\"1\"")
				&& posts.contains("\\\"mName\\\":\\\"4\\\",\\\"mDetail\\\":\\\"4.5\\\",\\\"mType\\\":\\\"3\\\""));
	}

	/** The shell's title bar sits below the platform's action bar (it lay under it, whose ← took the finger), so a finger reaches its 返回. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFingerReachesTheTitleBarsBack() throws Exception {
		LoggedIn.as("13900000392");
		AddVoiceTaskActivity screen = Robolectric.buildActivity(AddVoiceTaskActivity.class).setup().get();
		boolean[] reached = { false };
		screen.findViewById(R.id.ll_back).setOnClickListener(v -> reached[0] = true);
		StartPath.touch(screen, screen.findViewById(R.id.ll_back));
		assertTrue(reached[0]);
	}

	/** A press on the recording area while a clip is attached keeps that clip: a post takes one, and 删除 frees the place. */
	@Test
	public void aPressWithAClipAttachedKeepsIt() throws Exception {
		Context ctx = LoggedIn.as("13900000393");
		AddVoiceTaskActivity screen = Robolectric.buildActivity(AddVoiceTaskActivity.class).setup().get();
		File clip = new File(ctx.getCacheDir(), "kept.amr");
		FileOutputStream out = new FileOutputStream(clip);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.close();
		MediaItem recorded = new MediaItem(clip.getPath(), 3);
		recorded.setDuration("4.5");
		screen.onAttachmentRecorded(recorded);

		// a finger on the area beside the clip
		int[] at = new int[2];
		screen.findViewById(R.id.rl_task_voice).getLocationInWindow(at);
		StartPath.tap(screen, new android.graphics.Rect(at[0], at[1], at[0] + 20, at[1] + 20));
		assertEquals(1, screen.attachments.size());
		assertEquals("4''", ((TextView) screen.findViewById(R.id.ItemName)).getText().toString());
	}
}
