package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My card's cover pictures are added, made the cover and deleted on the portal. */
@RunWith(RobolectricTestRunner.class)
public class EditCoverActivityTest {

	private static final String ME = "13900000090";

	private String portalMedia(Context ctx) {
		UserCard me = new UserCard();
		me.setMoblie(ME);
		me.setVersion(-1);
		return PersonCenterHandle.synchroPersonalCard(ServerHost.at("203.0.113.10:8181"), ME, "", "",
				AppConfig.getToken(ctx), "1", Collections.singletonList(me));
	}

	private void tapCell(GridView grid, int position, int view) {
		StartPath.await(() -> grid.getChildCount() > position, 2000);
		grid.getChildAt(position).findViewById(view).performClick();
	}

	@Test
	public void coverPictureIsAddedMadeCoverAndDeleted() throws Exception {
		Context ctx = LoggedIn.as(ME);
		File pic = new File(ctx.getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		EditCoverActivity edit = (EditCoverActivity) StartPath.open(new Intent(ctx, EditCoverActivity.class)
				.putParcelableArrayListExtra("listPic", new ArrayList<BusinessCardBgPic>()));
		GridView grid = (GridView) edit.findViewById(R.id.business_card_conver_list);

		// The empty slot asks for a picture; the cropped picture comes back and is uploaded.
		tapCell(grid, 0, R.id.business_card_pic_img);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_path", pic.getPath()));
		assertTrue(StartPath.await(() -> edit.picList.get(0).getPath().matches("\\d+"), 5000));
		String mediaId = edit.picList.get(0).getPath();
		assertTrue(portalMedia(ctx).contains(mediaId));

		tapCell(grid, 0, R.id.business_card_pic_img);
		assertTrue(StartPath.await(() -> "y".equals(edit.picList.get(0).getName()), 5000));
		assertTrue(portalMedia(ctx).contains("\\\"media_id\\\":\\\"" + mediaId + "\\\",\\\"cover\\\":\\\"y\\\""));

		tapCell(grid, 0, R.id.business_card_pic_del);
		assertTrue(StartPath.await(() -> !mediaId.equals(edit.picList.get(0).getPath()), 5000));
		assertTrue(!portalMedia(ctx).contains(mediaId));
		assertEquals(true, edit.isNeedRefresh);
	}

	/** Two pictures added from my card's 编辑封面 show in the card's slides once the title bar's 返回 is tapped. */
	@Test
	public void myCardShowsTheCoversAddedOnReturn() throws Exception {
		Context ctx = LoggedIn.as("13900000091");
		File pic = new File(ctx.getCacheDir(), "cover2.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 4, 5, 6 });
		}
		Activity card = StartPath.open(new Intent(ctx, CardShowActivity.class).putExtra("isMyself", true));
		StartPath.settle();
		card.findViewById(R.id.business_card_bjfm).performClick();
		Intent editing = shadowOf(card).getNextStartedActivityForResult().intent;
		EditCoverActivity edit = (EditCoverActivity) StartPath.open(editing);
		GridView grid = (GridView) edit.findViewById(R.id.business_card_conver_list);
		for (int i = 0; i < 2; i++) {
			final int slot = i;
			tapCell(grid, slot, R.id.business_card_pic_img);
			Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
			shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_path", pic.getPath()));
			assertTrue(StartPath.await(() -> edit.picList.get(slot).getPath().matches("\\d+"), 5000));
		}

		edit.findViewById(R.id.ll_back).performClick();
		assertTrue(edit.isFinishing());
		assertTrue(StartPath.await(edit::isDestroyed, 5000));
		// the slides on top of the card's cover show both pictures
		ViewGroup cover = (ViewGroup) card.findViewById(R.id.iv_business_card_bg);
		assertTrue(StartPath.await(() -> ((ViewGroup) cover.getChildAt(cover.getChildCount() - 1)
				.findViewById(R.id.viewPager)).getChildCount() == 2, 5000));
		ViewGroup slides = (ViewGroup) cover.getChildAt(cover.getChildCount() - 1).findViewById(R.id.viewPager);
		assertTrue(slides.getChildAt(1).getTag().toString().endsWith(edit.picList.get(1).getPath()));
		StartPath.settle();
	}
}
