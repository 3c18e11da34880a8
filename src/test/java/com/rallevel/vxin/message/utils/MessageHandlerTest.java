package com.rallevel.vxin.message.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.handler.MediaUploadStorage;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.dao.MsgDbDao;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A pushed chat message is stored once, notified, announced and receipted. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

	private static final String ME = "13900000021";
	private static final String PEER = "13900000022";
	private Application ctx;

	@Before
	public void setUp() {
		StubServer.start();
		ctx = RuntimeEnvironment.getApplication();
		LoggedIn.inited(ME);
		AppConfig.initServices();
		// a fresh process: the chat store opens the logged-in user's database
		MessageDatabase.instance = null;
	}

	/** The peer sends "你好" to me through the server; the push is what the phone's push service brings me. */
	private String pushFromPeer() throws Exception {
		send(PEER, ME, "你好");
		return pushed();
	}

	/** The last push the phone's push service broadcast to the app (waits for one). */
	private String pushed() {
		final String[] got = new String[1];
		StartPath.await(() -> {
			for (Intent i : shadowOf(ctx).getBroadcastIntents()) {
				if ("com.callarix.socketpush.action.pushmessage".equals(i.getAction())) {
					got[0] = i.getStringExtra("message_content");
				}
			}
			return got[0] != null;
		}, 10000);
		return got[0];
	}

	/** A colleague sends text to a phone through the message server, as the colleague's app does. */
	public static void send(String from, String to, String text) throws Exception {
		send(from, to, "", "0", text);
	}

	/** The same into session sessionId of type sessionType ("1": a group, to its members). */
	public static void send(String from, String to, String sessionId, String sessionType, String text) throws Exception {
		RequestHeader h = new RequestHeader();
		h.setAppCode("KLLDJDK3d8");
		h.setBusType("SMS");
		h.setUserCode(from);
		h.setSendWay(1);
		h.setAppTimestamp(System.currentTimeMillis());
		h.setSessionId(sessionId);
		h.setSessionType(sessionType);
		h.setUserToken(StubServer.issueToken(from));
		SMSBody b = new SMSBody();
		b.setTerminal(to);
		b.setCharset("UTF-8");
		b.setContent(new JSONObject().put("mediaId", 0).put("mediaName", "").put("mediaType", 0)
				.put("mediaDetail", Base64Helper.encode(text.getBytes("UTF-8")))
				.put("detailEncoded", "1").toString());
		MessageRequest r = new MessageRequest();
		r.setHeader(h);
		r.setBody(b);
		SendMessageHandler.sendSmsByQueue(r, PropertiesConfig.IP);
	}

	private int rows(String sql, String arg) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(sql, new String[] { arg });
		int n = c.getCount();
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return n;
	}

	@Test
	public void pushedMessageIsStoredNotifiedAndReceipted() throws Exception {
		String push = pushFromPeer();
		String messageId = new JSONObject(push).getString("messageId");
		StartPath.await(() -> rows("select * from tb_message_detail where detail_message_id=? and detail_receipt=1", messageId) == 1, 10000);
		// the same push handed on again is stored once
		MessageHandler handler = new MessageHandler(new Handler(Looper.getMainLooper()), ctx);
		handler.handleReceivedMessage(push);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		assertEquals(1, rows("select * from tb_message_detail where detail_message_id=? and detail_content='你好'", messageId));
		// the server answered the receipt, so the row is marked receipted
		assertEquals(1, rows("select * from tb_message_detail where detail_message_id=? and detail_receipt=1", messageId));
		assertEquals(1, rows("select * from tb_message_session where session_name=?", PEER));
		List<Intent> sent = shadowOf(ctx).getBroadcastIntents();
		boolean announced = false;
		for (Intent i : sent) {
			announced |= "com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION".equals(i.getAction());
		}
		assertTrue(announced);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// the push's worker posts the notice just after the receipt: wait for it as for the row
		assertTrue(StartPath.await(() -> shadowOf(nm).getNotification(520) != null, 10000));

		// the peer's receipt for a message I sent in this chat marks it delivered
		com.callarix.message.bean.MessageModel mine = new com.callarix.message.bean.MessageModel();
		mine.setSessionId(value("select _id from tb_message_session where session_name=?", PEER));
		mine.setWho(ME);
		mine.setMessageId("mine1");
		mine.setContent("早");
		mine.setMsgType(2);
		mine.setMsgStatus(1);
		mine.setTime(System.currentTimeMillis());
		MsgDbDao.getInstance().insertMessageSingle(mine, null);
		JSONObject receipt = new JSONObject(push).put("messageId", "mine1").put("status", 2).put("messageType", 0);
		handler.handleReceivedMessage(receipt.toString());
		assertEquals("2", value("select detail_status from tb_message_detail where detail_message_id=?", "mine1"));
	}

	private String value(String sql, String arg) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(sql, new String[] { arg });
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return v;
	}

	/** A received picture is downloaded into the picture folder and the row points at it. */
	@Test
	public void pushedPictureIsDownloaded() throws Exception {
		File pic = new File(Files.createTempDirectory("peer").toFile(), "p.jpg");
		Files.write(pic.toPath(), "jpeg bytes".getBytes("UTF-8"));
		new MediaUploadStorage(ServerHost.at("http://203.0.113.68:8182/imp/mediaController/upload.htm"), pic, 1,
				PEER, ME, "0", StubServer.issueToken(PEER), "imsi", "imei", "").uploadMedia();
		String messageId = new JSONObject(pushed()).getString("messageId");
		String path = null;
		for (int i = 0; i < 100 && (path == null || path.isEmpty()); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
			path = value("select detail_media_resource from tb_message_detail where detail_message_id=?", messageId);
		}
		assertNotNull(path);
		assertEquals("jpeg bytes", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
	}

	/** Tapping the new-message notice: an immutable broadcast to the app's own receiver, which opens the chat. */
	@Test
	public void notificationTapOpensTheChat() throws Exception {
		pushFromPeer();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		StartPath.await(() -> shadowOf(nm).getNotification(520) != null, 10000);
		android.app.PendingIntent tap = shadowOf(nm).getNotification(520).contentIntent;
		assertTrue(shadowOf(tap).isImmutable());
		assertEquals(ctx.getPackageName(), shadowOf(tap).getSavedIntent().getPackage());

		tap.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(ctx).getNextStartedActivity();
		assertEquals("com.rallevel.vxin.message.ui.MessageChatActivity", chat.getComponent().getClassName());
		assertEquals(PEER, chat.getStringExtra("contactName"));
	}
}
