package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** My card's one-line texts are edited on their own screen and saved to the portal. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCardInfoActivityTest {

	private static final String ME = "13900000091";

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void signatureIsEditedAndSavedToThePortal() {
		Context ctx = LoggedIn.as(ME);
		ArrayList<BusinessCardBgPic> pics = new ArrayList<BusinessCardBgPic>();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic p = new BusinessCardBgPic();
			p.setName("n");
			p.setPath("");
			p.setUrl("");
			pics.add(p);
		}
		Activity card = StartPath.open(new Intent(ctx, EditMyCardInfoActivity.class).putExtra("listPic", pics)
				.putExtra("name", "我").putExtra("userphone", ME).putExtra("location", "广州||113.3||23.1")
				.putExtra("moodSign", "旧签名"));
		// the picture grid keeps the height the screen gives it (after a re-layout too) and its six slots lie in the window
		ViewGroup grid = (ViewGroup) card.findViewById(R.id.dragGridView);
		grid.requestLayout();
		StartPath.await(() -> false, 300);
		View screen = (View) grid.getParent();
		assertEquals(screen.getHeight() - screen.getPaddingBottom(), grid.getBottom());
		assertEquals(6, grid.getChildCount());
		int[] at = new int[2];
		grid.getChildAt(5).getLocationInWindow(at);
		assertTrue(grid.getChildAt(5).getHeight() > 0 && at[1] + grid.getChildAt(5).getHeight() <= screen.getRootView().getHeight());

		card.findViewById(R.id.rl_card_signname).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(EditHomePageActivity.class.getName(), ask.intent.getComponent().getClassName());

		Activity text = StartPath.open(ask.intent);
		assertEquals("旧签名", ((EditText) text.findViewById(R.id.et_homepage)).getText().toString());
		((EditText) text.findViewById(R.id.et_homepage)).setText("新签名");
		text.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(text.isFinishing());
		assertTrue(StartPath.await(text::isDestroyed, 5000));

		assertEquals("新签名", ((TextView) card.findViewById(R.id.tv_card_signname)).getText().toString());
		UserCard me = new UserCard();
		me.setMoblie(ME);
		me.setVersion(-1);
		assertTrue(StartPath.await(() -> PersonCenterHandle.synchroPersonalCard(ServerHost.at("203.0.113.10:8181"),
				ME, "", "", AppConfig.getToken(ctx), "1", Collections.singletonList(me)).contains("新签名"), 5000));
	}

	@Test
	public void aCardWithoutHomepageOpensItsHomepageFieldEmpty() {
		Context ctx = LoggedIn.as(ME);
		ArrayList<BusinessCardBgPic> pics = new ArrayList<BusinessCardBgPic>();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic p = new BusinessCardBgPic();
			p.setName("n");
			p.setPath("");
			p.setUrl("");
			pics.add(p);
		}
		Activity card = StartPath.open(new Intent(ctx, EditMyCardInfoActivity.class).putExtra("listPic", pics)
				.putExtra("name", "我").putExtra("userphone", ME).putExtra("location", "广州||113.3||23.1"));
		card.findViewById(R.id.rl_card_homepage).performClick();
		Activity page = StartPath.open(shadowOf(card).getNextStartedActivityForResult().intent);
		assertEquals("", ((EditText) page.findViewById(R.id.et_homepage)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myOldCardScreenOpensTheDetailsEditorWithItsCard() throws Exception {
		Context ctx = LoggedIn.as(ME);
		PersonCenterHandle.editPersonalCard(ServerHost.at("203.0.113.10:8181"), "wo91", "李四", "我的签名",
				"http://ls.example.com", ME, "", "", AppConfig.getToken(ctx), "1", "广州");
		// the card's cover lies in slot 6
		File png = new File(ctx.getCacheDir(), "green.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(new int[] { Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN }, 2, 2, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String id = new JSONObject(PersonPostsHandle.uploadCardIp(ServerHost.at("203.0.113.10:8181"), ME, ME, "0",
				AppConfig.getToken(ctx), "", "", "{\"sequence\":\"5\"}", png, 1, null)).getJSONObject("ret").getString("mediaId");
		PersonCenterHandle.setCover(ServerHost.at("203.0.113.10:8181"), id, ME, "", "", AppConfig.getToken(ctx), "1");
		Activity card = StartPath.open(new Intent(ctx, CardMainActivity.class).putExtra("isMyself", true));
		TextView sign = (TextView) card.findViewById(R.id.business_card_describe);
		assertTrue(StartPath.await(() -> "我的签名".equals(sign.getText().toString()), 5000));
		ImageView cover = (ImageView) card.findViewById(R.id.iv_business_card_bg);
		assertTrue(StartPath.await(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN, 5000));
		// the signature and the phone below it can be scrolled into the 1280 px window
		View phone = card.findViewById(R.id.business_card_phone);
		phone.requestRectangleOnScreen(new android.graphics.Rect(0, 0, phone.getWidth(), phone.getHeight()), true);
		StartPath.await(() -> false, 300);
		int[] at = new int[2];
		phone.getLocationInWindow(at);
		assertTrue(sign.getHeight() > 0 && phone.getHeight() > 0 && at[1] + phone.getHeight() <= phone.getRootView().getHeight());

		// 保存 / 编辑 / 分享 are hidden until 设置 is tapped; 编辑 takes room a user can tap, beside 保存
		assertFalse(card.findViewById(R.id.ll_set).isShown());
		StartPath.tap(card.findViewById(R.id.ib_business_card_set));
		StartPath.await(() -> false, 300);
		StartPath.tap(card.findViewById(R.id.tv_business_card_edit));
		ShadowActivity.IntentForResult ask = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(EditMyCardInfoActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(100, ask.requestCode);
		Activity edit = StartPath.open(ask.intent);
		assertEquals("我的姓名:李四", ((TextView) edit.findViewById(R.id.tv_card_myname)).getText().toString());
		assertEquals("我的签名", ((TextView) edit.findViewById(R.id.tv_card_signname)).getText().toString());
		assertEquals("http://ls.example.com", ((TextView) edit.findViewById(R.id.tv_card_homepage)).getText().toString());
		// the editor walks six slots (its cover choice, set cover, delete): the card hands it six
		assertEquals(6, ((ViewGroup) edit.findViewById(R.id.dragGridView)).getChildCount());
	}
}
