package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the card's voice introduction that was uploaded is deleted from the portal. */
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
}
