package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.activity.AddPositionTypeActivity;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.TaskLocationActivity;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

import stubserver.PortalFeeds;
import stubserver.PortalNotice;

/** The card's voice introduction that was uploaded is deleted from the portal. */
@RunWith(RobolectricTestRunner.class)
public class CardVoiceActivityTest {

	private static final String ME = "13900000099";

	private String myCard(Context ctx) {
		UserCard me = new UserCard();
		me.setMoblie(ME);
		me.setVersion(-1);
		return PersonCenterHandle.synchroPersonalCard(ServerHost.at("203.0.113.10:8181"), ME, "", "",
				AppConfig.getToken(ctx), "1", Collections.singletonList(me));
	}

	@Test
	public void uploadedVoiceIntroIsDeleted() throws Exception {
		Context ctx = LoggedIn.as(ME);
		File amr = new File(ctx.getCacheDir(), "intro.amr");
		try (FileOutputStream out = new FileOutputStream(amr)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
		}
		String reply = PersonPostsHandle.upload(ServerHost.at("http://203.0.113.10:8181/portal/api/uploadMessage"),
				ME, ME, "0", AppConfig.getToken(ctx), "", "", "{\"time\":7}", amr, 3, null);
		String mid = new JSONObject(reply).getJSONObject("ret").getString("mediaId");
		assertTrue(myCard(ctx).contains(mid));

		CardVoiceActivity voice = (CardVoiceActivity) StartPath.open(new Intent(ctx, CardVoiceActivity.class)
				.putExtra("messageMid", mid).putExtra("messageTime", 7).putExtra("toid", ME).putExtra("usertype", "0"));
		voice.findViewById(R.id.bt_card_record_del).performClick();
		assertTrue(StartPath.await(() -> "".equals(voice.messageMid), 5000));
		assertEquals(0, voice.messageTime);
		assertFalse(myCard(ctx).contains(mid));
	}

	/** A category card's 语音介绍 row opens its voice screen; a take held over a second is saved to the portal. */
	@Test
	public void categoryCardVoiceRowRecordsAndSaves() throws Exception {
		Context ctx = LoggedIn.as(ME);
		PortalFeeds.setCompany(ME, "ec_voice30");
		com.rallevel.vxin.utils.storage.PreferenceUtils.putString(ctx, "Sp_EcId", "ec_voice30");
		AddPositionTypeActivity add = (AddPositionTypeActivity) StartPath.open(new Intent(ctx, AddPositionTypeActivity.class));
		((android.widget.EditText) add.findViewById(R.id.et_title)).setText("安全");
		add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
		assertTrue(StartPath.await(() -> PortalNotice.categories("ec_voice30").contains("安全"), 10000));
		Activity types = StartPath.open(new Intent(ctx, TaskLocationActivity.class));
		android.widget.GridView grid = (android.widget.GridView) types.findViewById(R.id.gv_share_photo);
		assertTrue(StartPath.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
		LocationDetail type = (LocationDetail) grid.getAdapter().getItem(0);
		Activity card = StartPath.open(new Intent(ctx, AssetCardMainActivity.class).putExtra("Tasktype_Model", type)
				.putExtra("classify", 1).putExtra("type", Integer.parseInt(type.getAvatar()))
				.putExtra("typename", "ContentType").putExtra("location", "广州||113.33||23.13"));
		StartPath.settle();

		card.findViewById(R.id.rl_card_voice).performClick();
		Intent opened = StartPath.awaitStarted(5000);
		assertEquals(CardVoiceActivity.class.getName(), opened.getComponent().getClassName());
		CardVoiceActivity voice = (CardVoiceActivity) StartPath.open(opened);
		View hold = voice.findViewById(R.id.rl_card_record_voice);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The microphone's stand-in writes nothing: the take's bytes are put where the recorder writes.
		Files.write(new File(voice.voicePath).toPath(), "#!AMR\n".getBytes("US-ASCII"));
		assertTrue(StartPath.await(() -> voice.recordedSeconds > 1.5F, 5000));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// the take's length reads white on the recorded take's dark box
		assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) voice.findViewById(R.id.tv_card_record_play_down)).getCurrentTextColor());
		voice.findViewById(R.id.tv_card_voice_record_sure).performClick();
		assertTrue(StartPath.await(voice::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
		// kept as the category's voice, not as my own card's
		assertTrue(voice.messageMid.matches("\\d+"));
		assertFalse(myCard(ctx).contains(voice.messageMid));
		StartPath.settle();
	}
}
