package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/** A person's card shows what the portal holds for them and calls, texts and opens the homepage. */
@RunWith(RobolectricTestRunner.class)
public class CardShowActivityTest {

	@Test
	public void cardShowsPortalDetailsAndActsOnThem() throws Exception {
		Context ctx = LoggedIn.as("13900000089");
		// 张三 fills in his card on the portal.
		String token = StubServer.issueToken("13800000011");
		PersonCenterHandle.editPersonalCard(ServerHost.at("203.0.113.10:8181"), "zhangsan", "张三", "天天向上",
				"http://zs.example.com", "13800000011", "", "", token, "1", "广州");
		// and puts a cover picture on it
		File png = new File(ctx.getCacheDir(), "zs.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		String mediaId = new JSONObject(PersonPostsHandle.uploadCardIp(ServerHost.at("203.0.113.10:8181"), "13800000011",
				"13800000011", "0", token, "", "", "{\"sequence\":\"0\"}", png, 1, null)).getJSONObject("ret").getString("mediaId");

		CallRecord contact = new CallRecord();
		contact.setLocation("张三");
		contact.setRemark("13800000011");
		// not yet marked as having the app: the portal's install check tells, and the card offers chat
		contact.setCallType(0);
		Activity card = StartPath.open(new Intent(ctx, CardShowActivity.class).putExtra("compayContact", contact));
		TextView sign = (TextView) card.findViewById(R.id.tv_person_signature);
		assertTrue(StartPath.await(() -> "天天向上".equals(sign.getText().toString()), 5000));
		assertEquals("http://zs.example.com", ((TextView) card.findViewById(R.id.tv_person_homepage)).getText().toString());
		assertTrue(StartPath.await(() -> card.findViewById(R.id.ll_isInstall_view).getVisibility() == View.VISIBLE, 5000));
		// the cover slides show the picture
		assertTrue(StartPath.await(() -> card.findViewById(R.id.viewPager) != null
				&& ((ViewGroup) card.findViewById(R.id.viewPager)).getChildCount() == 1
				&& ((ViewGroup) card.findViewById(R.id.viewPager)).getChildAt(0).getTag().toString().endsWith(mediaId), 5000));

		card.findViewById(R.id.business_card_bt_right1).performClick();
		Intent call = shadowOf(card.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000011", call.getDataString());

		// the homepage's row is where a finger taps
		View homepage = card.findViewById(R.id.liner_homepage);
		assertTrue(homepage.isShown() && homepage.getWidth() > 0 && homepage.getHeight() > 0);
		card.findViewById(R.id.tv_person_homepage).performClick();
		Intent web = shadowOf(card.getApplication()).getNextStartedActivity();
		assertEquals(ThirdUrlWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://zs.example.com", web.getStringExtra("url"));

		// 保存到通讯录 from the card's menu keeps 张三 in the phone's contacts; the menu's button shows
		assertTrue(((android.widget.ImageView) card.findViewById(R.id.iv_right_image_option)).getDrawable() != null);
		card.findViewById(R.id.iv_right_image_option).performClick();
		List<View> windows = ((ShadowWindowManagerImpl) shadowOf(card.getWindowManager())).getViews();
		windows.get(windows.size() - 1).findViewById(R.id.ll_group_bclxr).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, null, "data1 = ?", new String[] { "13800000011" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("张三", c.getString(c.getColumnIndex("display_name")));
	}

	/** A company card's call button dials the company's phone, the number its chat and SMS use. */
	@Test
	public void companyCardCallsTheCompanyPhone() throws Exception {
		Context ctx = LoggedIn.as("13900000078");
		PersonCenterHandle.editCompanyCard(ServerHost.at("203.0.113.10:8181"), "ec78", "ec78", "", "广州",
				"02078787878", "", "13900000078", "", "", StubServer.issueToken("13900000078"), "1");
		Activity card = StartPath.open(new Intent(ctx, CardShowActivity.class).putExtra("isCompany", true)
				.putExtra("companyId", "ec78"));
		TextView phone = (TextView) card.findViewById(R.id.business_card_phone);
		assertTrue(StartPath.await(() -> "02078787878".equals(phone.getText().toString()), 5000));
		StartPath.tap(card.findViewById(R.id.business_card_bt_right2));
		assertEquals("tel:02078787878", shadowOf(card.getApplication()).getNextStartedActivity().getDataString());
	}

	/** A homepage that already names the secure scheme opens as it is. */
	@Test
	public void secureHomepageOpensAsGiven() throws Exception {
		Context ctx = LoggedIn.as("13900000098");
		String token = StubServer.issueToken("13800000012");
		PersonCenterHandle.editPersonalCard(ServerHost.at("203.0.113.10:8181"), "lisi", "李四", "",
				"https://ls.example.com", "13800000012", "", "", token, "1", "广州");
		CallRecord contact = new CallRecord();
		contact.setLocation("李四");
		contact.setRemark("13800000012");
		Activity card = StartPath.open(new Intent(ctx, CardShowActivity.class).putExtra("compayContact", contact));
		TextView homepage = (TextView) card.findViewById(R.id.tv_person_homepage);
		assertTrue(StartPath.await(() -> "https://ls.example.com".equals(homepage.getText().toString()), 5000));
		homepage.performClick();
		assertEquals("https://ls.example.com", shadowOf(card.getApplication()).getNextStartedActivity().getStringExtra("url"));
	}
}
