package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cover list screen makes a card picture the cover and deletes it on the portal. */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	private static final String ME = "13900000100";

	private String myCard(Context ctx) {
		UserCard me = new UserCard();
		me.setMoblie(ME);
		me.setVersion(-1);
		return PersonCenterHandle.synchroPersonalCard(ServerHost.at("203.0.113.10:8181"), ME, "", "",
				AppConfig.getToken(ctx), "1", Collections.singletonList(me));
	}

	@Test
	public void pictureIsMadeCoverThenDeleted() throws Exception {
		Context ctx = LoggedIn.as(ME);
		File png = new File(ctx.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			String reply = PersonPostsHandle.uploadCardIp(ServerHost.at("203.0.113.10:8181"), ME, ME, "0",
					AppConfig.getToken(ctx), "", "", "{\"sequence\":\"" + i + "\"}", png, 1, null);
			ids[i] = new JSONObject(reply).getJSONObject("ret").getString("mediaId");
		}
		ArrayList<BusinessCardBgPic> pics = new ArrayList<BusinessCardBgPic>();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic p = new BusinessCardBgPic();
			p.setName(i == 1 ? "y" : "n");
			p.setPath(i < 2 ? ids[i] : "");
			p.setUrl("");
			p.setOrder(i < 2 ? 1 : 0);
			pics.add(p);
		}
		CoverActivity cover = (CoverActivity) StartPath.open(new Intent(ctx, CoverActivity.class)
				.putParcelableArrayListExtra("listPic", pics));
		ListView list = (ListView) cover.findViewById(R.id.business_card_conver_list);
		StartPath.await(() -> list.getChildCount() > 0, 2000);

		list.getChildAt(0).findViewById(R.id.business_card_pic_selected).performClick();
		assertTrue(StartPath.await(() -> myCard(ctx).contains(ids[0] + "\\\",\\\"cover\\\":\\\"y"), 5000));

		// the delete button shows its word on the white row (it was a white square)
		assertTrue(words(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.business_card_pic_del)).getDrawable()));
		list.getChildAt(0).findViewById(R.id.business_card_pic_del).performClick();
		assertTrue(StartPath.await(() -> !myCard(ctx).contains(ids[0]), 5000));
		assertFalse("".equals(cover.picList.get(1).getPath()));
	}

	/** A picture removed from the card elsewhere, then made the cover here: the portal refuses, and the old cover stays. */
	@Test
	public void refusedCoverLeavesTheOldOne() throws Exception {
		Context ctx = LoggedIn.as(ME);
		File png = new File(ctx.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		ArrayList<BusinessCardBgPic> pics = new ArrayList<BusinessCardBgPic>();
		for (int i = 0; i < 5; i++) {
			BusinessCardBgPic p = new BusinessCardBgPic();
			p.setName(i == 1 ? "y" : "n");
			p.setPath(i < 2 ? new JSONObject(PersonPostsHandle.uploadCardIp(ServerHost.at("203.0.113.10:8181"), ME, ME, "0",
					AppConfig.getToken(ctx), "", "", "{\"sequence\":\"" + i + "\"}", png, 1, null)).getJSONObject("ret").getString("mediaId") : "");
			p.setUrl("");
			p.setOrder(i < 2 ? 1 : 0);
			pics.add(p);
		}
		PersonCenterHandle.deleteMedia(ServerHost.at("203.0.113.10:8181"), pics.get(0).getPath(), ME, "", "",
				AppConfig.getToken(ctx), "2");
		CoverActivity cover = (CoverActivity) StartPath.open(new Intent(ctx, CoverActivity.class)
				.putParcelableArrayListExtra("listPic", pics));
		ListView list = (ListView) cover.findViewById(R.id.business_card_conver_list);
		StartPath.await(() -> list.getChildCount() > 0, 2000);

		list.getChildAt(0).findViewById(R.id.business_card_pic_selected).performClick();
		assertTrue(StartPath.await(() -> "设置封面失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("n", cover.picList.get(0).getName());
		assertEquals("y", cover.picList.get(1).getName());
	}

	/** An image that is not one bare colour: it carries its word. */
	private static boolean words(android.graphics.drawable.Drawable d) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return java.util.Arrays.stream(px).distinct().count() > 1;
	}
}
