package com.rallevel.vxin.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.clock.scf.xin.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.message.group.SessionInfo;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Jobs 1 and 2: a 1:1 chat opens on its newest 20 messages with the peer's state, and sends text. */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

	private static final String ME = "13900000051";
	private static final String PEER = "13900000052";
	private Application ctx;
	private String chatId;

	@Before
	public void setUp() {
		StubServer.start();
		ctx = RuntimeEnvironment.getApplication();
		ConfigManager_httpwmmp.savePhone(ctx, ME);
		ConfigManager_httpwmmp.saveToken(ctx, StubServer.issueToken(ME));
		AppConfig.initServices();
		// a fresh process: the chat store opens the logged-in user's database
		MessageDatabase.instance = null;

		MessageSessionModel session = new MessageSessionModel();
		session.setSessionClass(0);
		session.setChannel(0);
		session.setName("张三");
		session.setNewTime(System.currentTimeMillis());
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		ContactModel peer = new ContactModel();
		peer.setName("张三");
		peer.setPhoneNum(PEER);
		contacts.add(peer);
		session.setContact(contacts);
		new MsgChatHandler(ctx).createChat(session, ME, new ChatCallback() {
			@Override
			public void onResult(CallbackModel model) {
				chatId = (String) model.getResultData();
			}

			@Override
			public void Download_cb(long total, long current) {
			}
		});
		for (int i = 0; i < 25; i++) {
			MessageModel m = new MessageModel();
			m.setSessionId(chatId);
			m.setWho(PEER);
			m.setMessageId("old" + i);
			m.setContent(i == 2 ? "明天开会" : "消息" + i);
			m.setMsgType(1);
			m.setMsgStatus(2);
			m.setReadType(1);
			m.setCategory(0);
			m.setTime(1000L + i);
			MsgDbDao.getInstance().insertMessageSingle(m, null);
		}
	}

	private MessageChatActivity open() {
		return open(null, 20);
	}

	private MessageChatActivity open(String detailId, int expected) {
		Intent intent = new Intent(ctx, MessageChatActivity.class);
		intent.putExtra("detailId", detailId);
		intent.putExtra("contactName", "张三");
		intent.putExtra("groupId", chatId);
		intent.putExtra("contactAddress", PEER);
		intent.putExtra("sessionType", 0);
		MessageChatActivity activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
		waitUntil(activity, expected);
		return activity;
	}

	private void waitUntil(MessageChatActivity activity, int messages) {
		for (int i = 0; i < 150 && (activity.chatList.size() < messages || activity.detailsFragment == null); i++) {
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int status(String content) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select detail_status from tb_message_detail where detail_content=?", new String[] { content });
		int s = c.moveToFirst() ? c.getInt(0) : -9;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return s;
	}

	private void send(MessageChatActivity activity, String text) {
		((EditText) activity.findViewById(R.id.msg_chat_input_content_edit)).setText(text);
		activity.findViewById(R.id.msg_chat_send_btn).performClick();
		for (int i = 0; i < 150 && status(text) == 0; i++) {
			sleep();
		}
	}

	@Test
	public void chatOpensOnItsNewestPageWithThePeersState() {
		MessageChatActivity activity = open();
		assertEquals(20, activity.chatList.size());
		assertEquals("消息24", ((MessageModel) activity.chatList.get(19)).getContent());
		for (int i = 0; i < 100 && !activity.titleView.getText().toString().contains("线"); i++) {
			sleep();
		}
		assertTrue(activity.titleView.getText().toString().startsWith("张三("));
	}

	@Test
	public void textGoesFromSendingToSentOrFailed() {
		MessageChatActivity activity = open();
		send(activity, "你好");
		assertEquals(1, status("你好"));

		MsgManager.TOKEN = "forged";
		send(activity, "被拒绝");
		assertEquals(-1, status("被拒绝"));
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(520));
	}

	/** Job 8: the unified search finds the chat by a message, and the chat opens down to the hit. */
	@Test
	public void searchHitOpensTheChatAtTheHit() {
		final ArrayList<SessionInfo> hits = new ArrayList<SessionInfo>();
		new com.rallevel.vxin.message.utils.SessionLoader(ctx).search(new ChatCallback() {
			@Override
			public void onResult(CallbackModel model) {
				hits.addAll((ArrayList<SessionInfo>) model.getResultData());
			}

			@Override
			public void Download_cb(long total, long current) {
			}
		}, "开会");
		for (int i = 0; i < 100 && hits.isEmpty(); i++) {
			sleep();
		}
		assertEquals(1, hits.size());
		assertEquals(chatId, hits.get(0).getId());
		MessageChatActivity activity = open(hits.get(0).getDetailId(), 23);
		assertEquals(23, activity.chatList.size());
		assertEquals("明天开会", ((MessageModel) activity.chatList.get(0)).getContent());
	}
}
