package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.bean.TypeAndId;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PortalNotice;

/** A category's card shows its name and creation time from the portal; only admins see the admin rows. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskTypeDetailActivityTest {

	@Test
	public void showsTheCardOfACategory() {
		Context ctx = LoggedIn.as("13900000381");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_EditTaskTypeDetailActivityTest");
		NoticeItem type = new NoticeItem();
		type.setDate("2");
		type.setContent("通知");
		type.setShareEnabled(true);
		Intent intent = new Intent(ctx, EditTaskTypeDetailActivity.class).putExtra("type", 2).putExtra("classify", 0)
				.putExtra("typeName", "通知").putExtra("TypeModel", type);
		EditTaskTypeDetailActivity card = Robolectric.buildActivity(EditTaskTypeDetailActivity.class, intent).setup().get();
		TextView time = (TextView) card.findViewById(R.id.tv_type_time);
		assertTrue(StartPath.await(() -> time.getText().length() > 0, 10000));
		assertEquals("通知", ((TextView) card.findViewById(R.id.type_name)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.ll_task_card_admin).getVisibility());

		// its admin sees the admin rows
		type.setCommentEnabled(true);
		EditTaskTypeDetailActivity own = Robolectric.buildActivity(EditTaskTypeDetailActivity.class,
				intent.putExtra("TypeModel", type)).setup().get();
		assertEquals(View.VISIBLE, own.findViewById(R.id.ll_task_card_admin).getVisibility());
		// with its name, introduction and admin rows there to tap
		for (int row : new int[] { R.id.rl_type_name, R.id.ll_type_text, R.id.rl_admin }) {
			assertTrue(own.findViewById(row).getHeight() > 0);
		}
		// the admins' screen it opens has its add row, the writers' screen its choice of colleagues
		own.findViewById(R.id.rl_admin).performClick();
		assertTrue(StartPath.open(StartPath.nextStarted()).findViewById(R.id.foot_view).getHeight() > 0);
		own.findViewById(R.id.rl_write).performClick();
		assertTrue(StartPath.open(StartPath.nextStarted()).findViewById(R.id.some_colleague).getHeight() > 0);
	}

	/** Uploads a picture into an empty cell of the card's grid, as the picker hands it back. */
	private static void upload(EditTaskTypeDetailActivity card, int cell, File pic) {
		((GridView) card.findViewById(R.id.dragGridView)).performItemClick(null, cell, cell);
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, -1,
				new Intent().putExtra("pic_path", pic.getPath()));
		assertTrue(StartPath.await(() -> card.picList.get(cell).getPath().matches("\\d+"), 10000));
	}

	/** A category added on its screen, and the intent that opens its card; a picture to put in its grid is in the cache. */
	private static Intent newCategory(Context ctx, String name) throws Exception {
		AddTaskTypeActivity add = (AddTaskTypeActivity) StartPath.open(new Intent(ctx, AddTaskTypeActivity.class));
		((EditText) add.findViewById(R.id.et_title)).setText(name);
		add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
		assertTrue(StartPath.await(() -> add.isFinishing(), 10000));
		Matcher made = Pattern.compile("(\\d+)\t" + name + "\t").matcher(PortalNotice.categories(AppConfig.getEcId(ctx)));
		assertTrue(made.find());
		NoticeItem type = new NoticeItem();
		type.setCommentEnabled(true);
		try (FileOutputStream out = new FileOutputStream(new File(ctx.getCacheDir(), "type_cover.png"))) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		return new Intent(ctx, EditTaskTypeDetailActivity.class).putExtra("type", Integer.parseInt(made.group(1)))
				.putExtra("typeName", name).putExtra("TypeModel", type);
	}

	@Test
	public void keepsTheCategorysPicturesCoverAndNewName() throws Exception {
		Context ctx = LoggedIn.as("13900000382");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_EditTaskTypeDetailActivityTest2");
		Intent intent = newCategory(ctx, "安全");
		EditTaskTypeDetailActivity card = (EditTaskTypeDetailActivity) StartPath.open(intent);
		File pic = new File(ctx.getCacheDir(), "type_cover.png");
		upload(card, 0, pic);
		upload(card, 1, pic);
		// the second upload also made the first picture the cover: a user waits out that request's loading dialog
		assertTrue(StartPath.await(() -> "封面".equals(card.gridItems.get(0).get("item_text")), 10000));
		String first = card.picList.get(0).getPath(), second = card.picList.get(1).getPath();

		// the second picture made the cover: it alone reads 封面
		((GridView) card.findViewById(R.id.dragGridView)).performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(StartPath.await(() -> "封面".equals(card.gridItems.get(1).get("item_text")), 10000));
		assertEquals("", card.gridItems.get(0).get("item_text"));

		// renamed, then the card opened again from where it was opened, with the name it had there
		card.findViewById(R.id.rl_type_name).performClick();
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, -1,
				new Intent().putExtra("home_page", "安全生产"));
		assertTrue(StartPath.await(() -> PortalNotice.categories(AppConfig.getEcId(ctx)).contains("\t安全生产\t"), 10000));
		EditTaskTypeDetailActivity again = (EditTaskTypeDetailActivity) StartPath.open(intent);
		TextView time = (TextView) again.findViewById(R.id.tv_type_time);
		assertTrue(StartPath.await(() -> time.getText().length() > 0, 10000));
		assertEquals("安全生产", ((TextView) again.findViewById(R.id.type_name)).getText().toString());
		assertEquals(first, again.gridItems.get(0).get("item_mid"));
		assertEquals(second, again.gridItems.get(1).get("item_mid"));
		assertEquals("", again.gridItems.get(0).get("item_text"));
		assertEquals("封面", again.gridItems.get(1).get("item_text"));
		StartPath.settle();
	}

	/** A picture deleted on another screen, then made the cover here: the portal refuses, and the old cover stays. */
	@Test
	public void refusedCoverLeavesTheOldOne() throws Exception {
		Context ctx = LoggedIn.as("13900000380");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_EditTaskTypeDetailActivityTest3");
		Intent intent = newCategory(ctx, "巡检");
		EditTaskTypeDetailActivity card = (EditTaskTypeDetailActivity) StartPath.open(intent);
		File pic = new File(ctx.getCacheDir(), "type_cover.png");
		upload(card, 0, pic);
		upload(card, 1, pic);
		assertTrue(StartPath.await(() -> "封面".equals(card.gridItems.get(0).get("item_text")), 10000));
		StartPath.settle();

		// the second picture deleted on the card opened again
		EditTaskTypeDetailActivity again = (EditTaskTypeDetailActivity) StartPath.open(intent);
		assertTrue(StartPath.await(() -> card.picList.get(1).getPath().equals(again.gridItems.get(1).get("item_mid")), 10000));
		((GridView) again.findViewById(R.id.dragGridView)).performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(StartPath.await(() -> "".equals(again.picList.get(1).getPath()), 10000));

		((GridView) card.findViewById(R.id.dragGridView)).performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(StartPath.await(() -> "设置封面失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("", card.gridItems.get(1).get("item_text"));
		assertEquals("封面", card.gridItems.get(0).get("item_text"));
		StartPath.settle();
	}

	/** The admins' finish sends back only the admins of status 0, the ones the screen may remove. */
	@Test
	public void theAdminsFinishSendsOnlyTheStatusZeroAdmins() {
		Context ctx = LoggedIn.as("13900000383");
		ArrayList<TypeAndId> admins = new ArrayList<TypeAndId>();
		for (int role = 0; role < 2; role++) {
			TypeAndId admin = new TypeAndId();
			admin.setId("1390000038" + (3 + role));
			admin.setRole(role);
			admins.add(admin);
		}
		AddTaskTypeAdminerActivity screen = (AddTaskTypeAdminerActivity) StartPath.open(new Intent(ctx,
				AddTaskTypeAdminerActivity.class).putExtra("typeandid_list", admins).putExtra("task_type", 2));
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
		assertEquals(1, screen.typeAndIdList.size());
		assertEquals("13900000383", ((TypeAndId) screen.typeAndIdList.get(0)).getId());
		StartPath.settle();
	}
}
