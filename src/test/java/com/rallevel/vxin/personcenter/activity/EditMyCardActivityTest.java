package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.clock.scf.xin.R;
import com.pelravio.utils.KaoNewRequestChapter1;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.activity.EditNickNameActivity;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The card editor keeps a signature between 1 and 25 characters. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCardActivityTest {

	@Test
	public void anEmptyOrTooLongSignatureIsNotSaved() {
		LoggedIn.as("13900000111");
		EditMyCardActivity screen = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		EditText signature = (EditText) screen.findViewById(R.id.tv_signer);

		signature.setText("  ");
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("签名不能为空，请正确输入签名。", ShadowToast.getTextOfLatestToast());

		signature.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("签名不能超过50个字符。", ShadowToast.getTextOfLatestToast());
	}

	/** A card request that the portal answers with an error lets go of its connection. */
	@Test
	public void aFailedCardRequestLetsGoOfItsConnection() throws Exception {
		try (final ServerSocket portal = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			final boolean[] closed = new boolean[1];
			Thread answer = new Thread(() -> {
				try (Socket s = portal.accept()) {
					s.setSoTimeout(3000);
					InputStream in = s.getInputStream();
					StringBuilder request = new StringBuilder();
					while (!request.toString().endsWith("<card/>")) {
						request.append((char) in.read());
					}
					s.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 5\r\n\r\nerror".getBytes());
					closed[0] = in.read() == -1;
				} catch (IOException e) {
					closed[0] = false;
				}
			});
			answer.start();
			assertEquals(null, KaoNewRequestChapter1.sendPostRequest("http://127.0.0.1:" + portal.getLocalPort() + "/portal/api/card", "<card/>"));
			answer.join();
			assertTrue(closed[0]);
		}
	}

	/** A post's title and text keep a double quote and a backslash in the content sent. */
	@Test
	public void aPostsTitleAndTextKeepQuotesAndBackslashes() throws Exception {
		JSONObject content = new JSONObject(KaoNewRequestChapter1.getContent(new ArrayList<>(), "说\"好\"", "C:\\盘"));
		assertEquals("说\"好\"", content.getString("title"));
		assertEquals("C:\\盘", content.getString("text"));
	}

	/** Nickname, signature, homepage and avatar reach the portal; a new editor shows them. */
	@Test
	public void editedCardIsKeptByThePortal() throws Exception {
		LoggedIn.as("13900000851");
		final EditMyCardActivity screen = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		// the portal's card has arrived
		assertTrue(StartPath.await(() -> screen.responseJson.contains("moodSign"), 10000));

		screen.findViewById(R.id.ll_nickname).performClick();
		Intent nick = StartPath.nextStarted();
		Activity nickScreen = StartPath.open(nick);
		((EditText) nickScreen.findViewById(R.id.et_nickname)).setText("阿明851");
		nickScreen.findViewById(R.id.ll_right_text_menu).performClick();
		shadowOf(screen).receiveResult(nick, Activity.RESULT_OK, shadowOf(nickScreen).getResultIntent());
		assertTrue(StartPath.await(() -> "昵称编辑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		EditText signature = (EditText) screen.findViewById(R.id.tv_signer);
		signature.setText("天天向上");
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(StartPath.await(() -> "签名编辑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		screen.findViewById(R.id.ll_homepage).performClick();
		Intent home = StartPath.nextStarted();
		assertEquals(EditHomePageActivity.class.getName(), home.getComponent().getClassName());
		Activity homeScreen = StartPath.open(home);
		((EditText) homeScreen.findViewById(R.id.et_homepage)).setText("www.am851.cn");
		homeScreen.findViewById(R.id.ll_right_text_menu).performClick();
		shadowOf(screen).receiveResult(home, Activity.RESULT_OK, shadowOf(homeScreen).getResultIntent());
		assertTrue(StartPath.await(() -> "主页编辑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// the avatar: the picker hands back a picture, which is uploaded
		screen.findViewById(R.id.iv_user_icon).performClick();
		Intent picker = StartPath.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picker.getComponent().getClassName());
		File pic = new File(screen.getCacheDir(), "pics/me851.jpg");
		pic.getParentFile().mkdirs();
		try (InputStream in = screen.getResources().openRawResource(R.raw.group_bg1)) {
			Files.write(pic.toPath(), in.readAllBytes());
		}
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pic_path", pic.getPath()));
		assertTrue(StartPath.await(() -> screen.mediaId.length() > 0, 10000));

		// a card picture is on the portal too
		String picId = new JSONObject(PersonPostsHandle.uploadCardIp(ServerHost.at("203.0.113.10:8181"), "13900000851",
				"13900000851", "0", AppConfig.getToken(screen), "", "", "{\"sequence\":\"0\"}", pic, 1, null))
				.getJSONObject("ret").getString("mediaId");

		// a new editor loads the card from the portal
		final EditMyCardActivity again = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		assertTrue(StartPath.await(() -> "阿明851".equals(again.nicknameView.getText().toString()), 10000));
		assertEquals("天天向上", again.signerEdit.getText().toString());
		assertEquals("www.am851.cn", again.homepageView.getText().toString());
		assertEquals(picId, again.mediaId);
	}

	/** 昵称's 返回 is shown and goes back to the card without keeping what was typed. */
	@Test
	public void nicknameBackGoesBackWithoutSaving() {
		Context ctx = LoggedIn.as("13900000852");
		final EditMyCardActivity screen = (EditMyCardActivity) StartPath.open(new Intent(ctx, EditMyCardActivity.class));
		assertTrue(StartPath.await(() -> screen.responseJson.contains("moodSign"), 10000));
		String before = screen.nicknameView.getText().toString();
		StartPath.tap(screen.findViewById(R.id.ll_nickname));
		Activity nick = StartPath.open(StartPath.awaitStarted(5000));
		((EditText) nick.findViewById(R.id.et_nickname)).setText("不要的名字");
		StartPath.tap(nick.findViewById(R.id.ll_left_text_option));
		assertTrue(StartPath.await(nick::isFinishing, 5000));
		assertEquals(before, screen.nicknameView.getText().toString());
	}
}
