package com.rallevel.vxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import android.database.Cursor;

import com.a.a.a.contact.ApiUrls;
import com.a.a.a.contact.GroupSyncClient;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.clock.scf.xin.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.list.MessageListFragmentTest;
import com.rallevel.vxin.group.ui.GroupTestSupport;
import com.rallevel.vxin.message.receiver.GroupChanageReceiverTest;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.message.utils.MessageHandlerTest;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** Pushed group changes become their broadcasts; a pushed token error clears the token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	@Test
	public void tokenErrorClearsTheToken() {
		Context ctx = LoggedIn.as("13900000077");
		assertTrue(ConfigManager_httpwmmp.getToken(ctx).length() > 0);
		ctx.sendBroadcast(new Intent("com.callarix.socketpush.action.tokenError"));
		StartPath.await(() -> false, 300);
		assertEquals("", ConfigManager_httpwmmp.getToken(ctx));
	}

	@Test
	public void groupDissolvedPushBecomesItsBroadcast() {
		Context ctx = LoggedIn.as("13900000083");
		// a fresh process: the chat store opens the logged-in user's database
		MessageDatabase.instance = null;
		AppConfig.initServices();
		// the group's chat is my only session; its row goes with the group
		GroupChanageReceiverTest.groupChat(ctx, "13900000083", "88", "项目组");
		ListView list = (ListView) MessageListFragmentTest.messagesTab(ctx).getView().findViewById(R.id.lv_message);
		assertTrue(StartPath.await(() -> list.getCount() - list.getHeaderViewsCount() == 1, 5000));
		SipPushDispatcher.dispatchSipMessage(ctx, "{\"cmd\":\"delgroup\",\"operator\":\"王五\",\"operatorTime\":\"20261215120000\","
				+ "\"objectives\":[{\"key\":\"groupId\",\"value\":\"88\"},{\"key\":\"groupName\",\"value\":\"项目组\"}]}");
		StartPath.await(() -> false, 300);
		Intent sync = lastSync(ctx);
		assertEquals(0, sync.getIntExtra("action", -1));
		assertEquals("您好，您所在的群组\"项目组\"已解散。", sync.getStringExtra("tips"));
		assertTrue(StartPath.await(() -> list.getCount() - list.getHeaderViewsCount() == 0, 3000));
	}

	/** The last group sync broadcast the app sent, or null. */
	private static Intent lastSync(Context ctx) {
		Intent sync = null;
		for (Intent i : shadowOf((Application) ctx).getBroadcastIntents()) {
			if ("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber".equals(i.getAction())) {
				sync = i;
			}
		}
		return sync;
	}

	/** A member a colleague adds to a group through the portal reaches my phone through the push service. */
	@Test
	public void newMemberAColleagueAddsReachesMe() throws Exception {
		Context ctx = LoggedIn.inited("13900000386");
		String groupId = PortalGroups.newGroup("13900000387", "推送群", "13900000386");
		GroupSyncClient.post("<request><body><msgheader><userid>13900000387</userid></msgheader><msginfo><groupid>" + groupId
				+ "</groupid><members><member><phone>13900000388</phone><displayname>王五</displayname></member></members>"
				+ "</msginfo></body></request>", ApiUrls.addGroupMemberUrl);
		StartPath.await(() -> lastSync(ctx) != null, 10000);
		assertEquals(2, lastSync(ctx).getIntExtra("action", -1));
		assertEquals("您好，您所在的群组\"推送群\"，新增成员\"王五\"", lastSync(ctx).getStringExtra("tips"));
		// renamed twice back to back, my session row ends with the newer name
		GroupChanageReceiverTest.groupChat(ctx, "13900000386", groupId, "推送群");
		for (int i = 1; i <= 10; i++) {
			for (String name : new String[] { "第" + i + "甲名", "第" + i + "乙名" }) {
				GroupSyncClient.post("<request><body><msgheader><userid>13900000387</userid></msgheader><msginfo><groupid>" + groupId
						+ "</groupid><groupname>" + name + "</groupname></msginfo></body></request>", ApiUrls.modifyGroupUrl);
			}
			String older = "您好，您所在的群组\"第" + i + "甲名\"，已被重新编辑。", tips = older.replace("甲", "乙");
			assertTrue(StartPath.await(() -> stored(older) && stored(tips), 10000));
			Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
					"select session_name, session_new_content from tb_message_session where session_session_id=?", new String[] { groupId });
			assertTrue(c.moveToFirst());
			assertEquals("第" + i + "乙名", c.getString(0));
			assertEquals(tips, c.getString(1));
			c.close();
			MsgDbDao.getInstance().closeDatabase();
		}
	}

	private static boolean stored(String content) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select * from tb_message_detail where detail_content=?", new String[] { content });
		boolean there = c.getCount() == 1;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return there;
	}

	/**
	 * Pushes back to back are all stored: each broadcast reaches its own receiver instance.
	 * They are handled in arrival order, one-to-one and in a group, so the session row and
	 * the notice show the last.
	 */
	@Test
	public void pushesBackToBackAreAllStoredAndTheLastShows() throws Exception {
		Context ctx = LoggedIn.inited("13900000384");
		AppConfig.initServices();
		MessageDatabase.instance = null;
		backToBack(ctx, "13900000385", "", "0", "单聊");
		String groupId = PortalGroups.newGroup("13900000385", "顺序群", "13900000384");
		GroupTestSupport.fromServer("顺序群");
		backToBack(ctx, "顺序群", groupId, "1", "群聊");
	}

	/** Chat messages that arrive over SIP back to back are handled in arrival order. */
	@Test
	public void sipMessagesBackToBackAreHandledInOrder() {
		Context ctx = LoggedIn.inited("13900000389");
		MessageDatabase.instance = null;
		List<String> sent = new ArrayList<>();
		for (int i = 1; i <= 20; i++) {
			sent.add("SIP第" + i + "条");
			SipPushDispatcher.dispatchSipMessage(ctx, "{\"messageId\":\"sip" + i + "\",\"receiveTelnum\":\"13900000389\",\"status\":0,"
					+ "\"message\":\"{\\\"mediaType\\\":0,\\\"mediaId\\\":\\\"\\\",\\\"mediaDetail\\\":\\\"SIP第" + i + "条\\\"}\","
					+ "\"srcMobile\":\"13900000390\",\"sessionId\":\"\",\"messageType\":1,\"appTimestamp\":" + System.currentTimeMillis() + ",\"sessionType\":0}");
		}
		assertTrue(StartPath.await(() -> sent.stream().allMatch(PushMessageReceiverTest::stored), 10000));
		StartPath.await(() -> false, 1000);
		assertEquals(sent, announced(ctx, "SIP"));
	}

	/** The peer sends 20 messages back to back into a session; they are announced in order, and the last shows. */
	private static void backToBack(Context ctx, String session, String sessionId, String sessionType, String prefix) throws Exception {
		List<String> sent = new ArrayList<>();
		for (int i = 1; i <= 20; i++) {
			sent.add(prefix + "第" + i + "条");
			MessageHandlerTest.send("13900000385", "13900000384", sessionId, sessionType, prefix + "第" + i + "条");
		}
		StartPath.await(() -> sent.stream().allMatch(PushMessageReceiverTest::stored), 15000);
		StartPath.await(() -> false, 1000);
		assertEquals(sent, announced(ctx, prefix));
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select session_new_content from tb_message_session where session_name=?", new String[] { session });
		assertTrue(c.moveToFirst());
		assertEquals(prefix + "第20条", c.getString(0));
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(prefix + "第20条", shadowOf(nm).getNotification(520).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** The texts of the received-message announcements the app sent, in order, of those that start with prefix. */
	private static List<String> announced(Context ctx, String prefix) {
		List<String> announced = new ArrayList<>();
		for (Intent i : shadowOf((Application) ctx).getBroadcastIntents()) {
			if ("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION".equals(i.getAction())
					&& ((MessageModel) i.getSerializableExtra("model")).getContent().startsWith(prefix)) {
				announced.add(((MessageModel) i.getSerializableExtra("model")).getContent());
			}
		}
		return announced;
	}
}
