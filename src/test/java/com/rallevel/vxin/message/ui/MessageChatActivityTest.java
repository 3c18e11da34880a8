package com.rallevel.vxin.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.message.adapter.ConversationAdapter;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.group.SessionInfo;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.AppConfig;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.group.ui.GroupInfoActivity;
import com.zentarel.group.ContactGroupManager;
import android.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.PortalGroups;

import com.rallevel.vxin.message.utils.MessageHandlerTest;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

/** A 1:1 chat opens on its newest 20 messages with the peer's state, and sends text. */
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
		LoggedIn.inited(ME);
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

	@After
	public void tearDown() {
		StartPath.settle();
	}

	private MessageChatActivity open() {
		return open(null, 20);
	}

	private Intent chat(String detailId) {
		Intent intent = new Intent(ctx, MessageChatActivity.class);
		intent.putExtra("detailId", detailId);
		intent.putExtra("contactName", "张三");
		intent.putExtra("groupId", chatId);
		intent.putExtra("contactAddress", PEER);
		intent.putExtra("sessionType", 0);
		return intent;
	}

	private MessageChatActivity open(String detailId, int expected) {
		MessageChatActivity activity = (MessageChatActivity) StartPath.open(chat(detailId));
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
		assertEquals("消息24", activity.chatList.get(19).getContent());
		for (int i = 0; i < 100 && !activity.titleView.getText().toString().contains("线"); i++) {
			sleep();
		}
		assertTrue(activity.titleView.getText().toString().startsWith("张三("));

		// pulling the list down loads the older page
		activity.detailsFragment.onRefresh();
		for (int i = 0; i < 100 && activity.chatList.size() < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			sleep();
		}
		assertEquals(25, activity.chatList.size());
	}

	/** A press on the record button whose gesture the phone cancels stops the recording, discards it and puts the input back. */
	@Test
	public void cancelledPressOnTheRecordButtonDiscardsTheRecording() throws Exception {
		MessageChatActivity activity = open();
		ChatFragment chat = activity.detailsFragment;
		int[] at = new int[2];
		chat.voiceButton.getLocationInWindow(at);
		float x = at[0] + chat.voiceButton.getWidth() / 2f, y = at[1] + chat.voiceButton.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		try {
			assertEquals(11, chat.currentPage);
			assertEquals(View.VISIBLE, chat.voiceLayout.getVisibility());
			// The microphone's stand-in writes nothing: the take's bytes are put where the recorder writes.
			Files.write(new File(chat.recordPath).toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_CANCEL, x, y, 0));
			assertEquals(10, chat.currentPage);
			assertEquals(View.GONE, chat.voiceLayout.getVisibility());
			assertEquals(View.VISIBLE, chat.sendLayout.getVisibility());
			assertFalse(new File(chat.recordPath).exists());
		} finally {
			// a recording left on would keep its counter and its animation running past the test
			chat.currentPage = 10;
			chat.stopBandAnimation();
		}
	}

	/** A 1:1 chat opened with the peer's number and no name is titled by the number with the peer's state, fetched and then remembered. */
	@Test
	public void chatWithNoNameIsTitledByTheNumberWithThePeersState() {
		Intent intent = chat(null);
		intent.removeExtra("contactName");
		for (int open = 0; open < 2; open++) {
			MessageChatActivity activity = (MessageChatActivity) StartPath.open(intent);
			waitUntil(activity, 20);
			for (int i = 0; i < 100 && !activity.titleView.getText().toString().contains("线"); i++) {
				sleep();
			}
			assertTrue(activity.titleView.getText().toString().startsWith(PEER + "("));
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			StartPath.settle();
		}
	}

	/** A colleague's message that arrives while its chat is open on the phone's top task shows at the end, and in its session row. */
	@Test
	public void messageArrivingInTheOpenChatShows() throws Exception {
		Intent intent = new Intent(ctx, MessageChatActivity.class);
		intent.putExtra("contactName", "张三");
		intent.putExtra("groupId", chatId);
		intent.putExtra("contactAddress", PEER);
		intent.putExtra("sessionType", 0);
		MessageChatActivity activity = (MessageChatActivity) StartPath.open(intent);
		waitUntil(activity, 20);
		MessageHandlerTest.send(PEER, ME, "刚到");
		StartPath.await(() -> "刚到".equals(activity.chatList.get(activity.chatList.size() - 1).getContent()), 10000);
		assertEquals("刚到", activity.chatList.get(activity.chatList.size() - 1).getContent());
		assertEquals("刚到", summary());
		// a text sent as soon as the phone fetched the one before is not read away from its download
		long fetched = pushes();
		MessageHandlerTest.send(PEER, ME, "先发");
		StartPath.await(() -> pushes() > fetched, 10000);
		MessageHandlerTest.send(PEER, ME, "紧跟");
		StartPath.await(() -> "紧跟".equals(activity.chatList.get(activity.chatList.size() - 1).getContent()), 10000);
		assertEquals("紧跟", activity.chatList.get(activity.chatList.size() - 1).getContent());
		assertEquals("1", detail("count(*)", "紧跟"));
	}

	private long pushes() {
		return shadowOf(ctx).getBroadcastIntents().stream()
				.filter(i -> "com.callarix.socketpush.action.pushmessage".equals(i.getAction())).count();
	}

	/** A chat closed with back is stopped and destroyed: the peer's next reply stays unread. */
	@Test
	public void replyAfterTheChatIsClosedStaysUnread() throws Exception {
		MessageChatActivity activity = open();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartPath.await(() -> false, 300);
		MessageHandlerTest.send(PEER, ME, "关了才到");
		StartPath.await(() -> detail("detail_read", "关了才到") != null, 10000);
		StartPath.await(() -> false, 300);
		assertEquals("0", detail("detail_read", "关了才到"));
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

	/** A sent text reaches the messages tab: the session list is told of the chat with the text as its newest. */
	@Test
	public void sentTextIsTheSessionsNewestOnTheMessagesTab() {
		MessageChatActivity activity = open();
		send(activity, "下午三点开会");
		StartPath.settle();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String newest = null;
		for (Intent sent : shadowOf(ctx).getBroadcastIntents()) {
			if ("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION".equals(sent.getAction()) && sent.getSerializableExtra("item") != null) {
				newest = ((MessageSessionModel) sent.getSerializableExtra("item")).getNewContent();
			}
		}
		assertEquals("下午三点开会", newest);
	}

	/** A text that can't reach the message server is stored as failed, not left sending. */
	@Test
	public void textTheServerNeverGetsIsStoredAsFailed() {
		MessageChatActivity activity = open();
		String ip = MsgManager.IP;
		MsgManager.IP = "127.0.0.1:1";
		send(activity, "没送出");
		MsgManager.IP = ip;
		assertEquals(-1, status("没送出"));
		send(activity, "又送出");
		assertEquals(1, status("又送出"));
	}

	private String detail(String column, String content) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select " + column + " from tb_message_detail where detail_content=?", new String[] { content });
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return v;
	}

	/** The peer's app reports a sent text received, then read; the server's status push marks it so. */
	@Test
	public void sentTextTurnsDeliveredThenReadAsThePeerReports() throws Exception {
		// open as the phone's top screen, where the chat's receiver takes the status changes
		MessageChatActivity activity = (MessageChatActivity) StartPath.open(chat(null));
		waitUntil(activity, 20);
		send(activity, "收到了吗");
		SendMessageHandler.updateAppTelStatus(PEER, detail("detail_message_id", "收到了吗"));
		StartPath.await(() -> "已送达".equals(bubble(activity, "收到了吗")) && "1".equals(detail("detail_receipt", "收到了吗")), 10000);
		assertEquals(2, status("收到了吗"));
		assertEquals("已送达", bubble(activity, "收到了吗"));
		// the server took my acknowledgement of the status push
		assertEquals("1", detail("detail_receipt", "收到了吗"));

		send(activity, "读了吗");
		// the peer's phone has fetched it (a read report covers only what was fetched)
		SendMessageHandler.updateAppTelStatus(PEER, detail("detail_message_id", "读了吗"));
		SendMessageHandler.updateMsgState(ME, PEER, System.currentTimeMillis());
		StartPath.await(() -> status("读了吗") == 3 && "已读".equals(bubble(activity, "收到了吗")), 10000);
		assertEquals(3, status("读了吗"));
		// the delivered one is read too: its status 3 comes after its 2 with the same id
		assertEquals(3, status("收到了吗"));
		assertEquals("已读", bubble(activity, "收到了吗"));
	}

	private String bubble(MessageChatActivity activity, String content) {
		ConversationAdapter rows = activity.detailsFragment.adapter;
		for (int i = 0; i < rows.getCount(); i++) {
			if (content.equals(((MessageModel) rows.getItem(i)).getContent())) {
				View row = rows.getView(i, null, (ViewGroup) activity.findViewById(R.id.lv_chat_content));
				return ((TextView) row.findViewById(R.id.msg_conversation_item_send_status_txt)).getText().toString();
			}
		}
		return null;
	}

	/** The unified search finds the chat by a message, and the chat opens down to the hit. */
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
		assertEquals("明天开会", activity.chatList.get(0).getContent());
	}

	private int statusByCategory(int category) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select detail_status from tb_message_detail where detail_type=2 and detail_category=?",
				new String[] { String.valueOf(category) });
		int s = c.moveToFirst() ? c.getInt(0) : -9;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return s;
	}

	/** A picture, a file and a location are uploaded, then shown as sent. */
	@Test
	public void mediaIsUploadedThenSent() throws Exception {
		MessageChatActivity activity = open();
		File dir = Files.createTempDirectory("media").toFile();
		File pic = new File(dir, "a.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File doc = new File(dir, "b.txt");
		Files.write(doc.toPath(), "文件内容".getBytes("UTF-8"));

		ArrayList<String> pics = new ArrayList<String>();
		pics.add(pic.getPath());
		activity.detailsFragment.onActivityResult(5, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", pics));
		ArrayList<MessageRecord> files = new ArrayList<MessageRecord>();
		files.add(new MessageRecord(doc.getName(), doc.getPath(), 4, "12B"));
		activity.detailsFragment.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("OfficeFileModel_List", files));
		Intent place = new Intent().putExtra("addrStr", "人民路1号").putExtra("mapImageUrl", pic.getPath())
				.putExtra("coordinate", "31.2,121.4");
		activity.detailsFragment.onActivityResult(2, Activity.RESULT_OK, place);
		for (int i = 0; i < 150 && (statusByCategory(1) != 1 || statusByCategory(5) != 1 || statusByCategory(6) != 1); i++) {
			sleep();
		}
		assertEquals(1, statusByCategory(1));
		assertEquals(1, statusByCategory(5));
		assertEquals(1, statusByCategory(6));
	}

	/** Under native graphics two pictures are scaled down on their send tasks' threads, then sent. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesAreScaledAndSentUnderNativeGraphics() throws Exception {
		MessageChatActivity activity = open();
		ArrayList<String> pics = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File pic = File.createTempFile("pic", ".jpg");
			FileOutputStream out = new FileOutputStream(pic);
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			pics.add(pic.getPath());
		}
		activity.detailsFragment.onActivityResult(5, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", pics));
		for (int i = 0; i < 150 && sentPictures() < 2; i++) {
			sleep();
		}
		assertEquals(2, sentPictures());
		// the sender sees its own picture
		ConversationAdapter rows = activity.detailsFragment.adapter;
		View row = rows.getView(rows.getCount() - 1, null, (ViewGroup) activity.findViewById(R.id.lv_chat_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_conversation_send_layout).getVisibility());
	}

	private int sentPictures() {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select count(*) from tb_message_detail where detail_type=? and detail_category=? and detail_status=?",
				new String[] { "2", "1", "1" });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return n;
	}

	private boolean item(MessageChatActivity activity, int id, final int position) {
		RoboMenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
		return activity.detailsFragment.onContextItemSelected(item);
	}

	/** Copy, delete and forward to one contact from a message's menu; resend a failed one. */
	@Test
	public void messageMenuCopiesDeletesAndForwards() {
		MessageChatActivity activity = open();
		// list row p is message p - 1 (row 0 is the list's header)
		item(activity, 4, 20);
		ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("消息24", clip.getText().toString());

		item(activity, 6, 1);
		sleep();
		assertEquals(-9, status("消息5"));
		assertEquals(19, activity.chatList.size());
		// the oldest shown went; the session's summary is still the newest message
		assertEquals("消息24", summary());

		item(activity, 7, 19);
		assertEquals(AddSysContactActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		CallRecord friend = new CallRecord();
		friend.setRemark("13900000053");
		friend.setLocation("王五");
		ContactSelection.selectedContacts.put(friend.getRemark(), friend);
		ContactSelection.finishHandler.setListener(new DialogCallback() {
			@Override
			public void onResult(int result) {
			}

			@Override
			public void setListener(DialogCallback listener) {
			}
		});
		Intent resend = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageChatActivity.class.getName(), resend.getComponent().getClassName());
		ArrayList<MessageModel> forwarded = (ArrayList<MessageModel>) resend.getSerializableExtra("resend_MsgModelList");
		assertEquals("消息24", forwarded.get(0).getContent());

		// a message that failed is sent again once confirmed (what the failed mark's dialog does)
		String token = MsgManager.TOKEN;
		MsgManager.TOKEN = "forged";
		send(activity, "重发我");
		assertEquals(-1, status("重发我"));
		MsgManager.TOKEN = token;
		MessageModel failed = activity.chatList.get(activity.chatList.size() - 1);
		activity.detailsFragment.resendMessage(failed);
		for (int i = 0; i < 150 && status("重发我") != 1; i++) {
			sleep();
		}
		assertEquals(1, status("重发我"));
	}

	/** A failed text resent from its menu shows once in the chat. */
	@Test
	public void textResentFromItsMenuShowsOnce() {
		MessageChatActivity activity = open();
		String token = MsgManager.TOKEN;
		MsgManager.TOKEN = "forged";
		send(activity, "菜单重发");
		assertEquals(-1, status("菜单重发"));
		MsgManager.TOKEN = token;
		item(activity, 5, activity.chatList.size());
		for (int i = 0; i < 150 && status("菜单重发") != 1; i++) {
			sleep();
		}
		assertEquals(1, status("菜单重发"));
		int shown = 0;
		for (Object m : activity.chatList) {
			shown += "菜单重发".equals(((MessageModel) m).getContent()) ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	private String summary() {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select session_new_content from tb_message_session where _id=?", new String[] { chatId });
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return v;
	}

	private int sound() {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(
				"select session_sound from tb_message_session where _id=?", new String[] { chatId });
		int v = c.moveToFirst() ? c.getInt(0) : -9;
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return v;
	}

	/** The settings panel switches the chat's sound and opens the chat's pictures. */
	@Test
	public void settingsPanelSwitchesSoundAndOpensPictures() {
		MessageModel picture = new MessageModel();
		picture.setSessionId(chatId);
		picture.setWho(PEER);
		picture.setMessageId("pic1");
		picture.setContent("");
		picture.setMediaResource("/sdcard/p.jpg");
		picture.setMsgType(1);
		picture.setCategory(1);
		picture.setTime(5000L);
		MsgDbDao.getInstance().insertMessageSingle(picture, null);
		MessageChatActivity activity = open();
		for (int i = 0; i < 100 && (activity.chatFragment == null || activity.chatFragment.getView() == null); i++) {
			sleep();
		}
		View panel = activity.chatFragment.getView();
		// 设置 opens the panel: its title shows below the platform bar
		activity.findViewById(R.id.ll_right_image_menu).performClick();
		sleep();
		int[] at = new int[2];
		panel.findViewById(R.id.tv_title).getLocationInWindow(at);
		assertTrue(at[1] >= activity.getActionBar().getHeight());
		assertEquals(0, sound());
		panel.findViewById(R.id.ll_notice_sound_bt).performClick();
		assertEquals(1, sound());

		panel.findViewById(R.id.ll_group_album_bt).performClick();
		sleep();
		Intent pictures = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MessagePicActivity.class.getName(), pictures.getComponent().getClassName());
		ArrayList<MessageModel> items = (ArrayList<MessageModel>) pictures.getSerializableExtra("msgMediaItems");
		assertEquals("pic1", items.get(0).getMessageId());
	}

	/** The same day a year on still shows its date over it. */
	@Test
	public void aMessageAYearLaterShowsItsDate() {
		MessageModel m = new MessageModel();
		m.setSessionId(chatId);
		m.setWho(PEER);
		m.setMessageId("year");
		m.setContent("一年后");
		m.setMsgType(1);
		m.setMsgStatus(2);
		m.setReadType(1);
		m.setCategory(0);
		m.setTime(1024L + 365L * 24 * 3600 * 1000);
		MsgDbDao.getInstance().insertMessageSingle(m, null);
		MessageChatActivity activity = open();
		ConversationAdapter rows = activity.detailsFragment.adapter;
		int last = rows.getCount() - 1;
		assertEquals("一年后", ((MessageModel) rows.getItem(last)).getContent());
		View row = rows.getView(last, null, (ViewGroup) activity.findViewById(R.id.lv_chat_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_conversation_rec_day).getVisibility());
	}

	/** A picture in the chat's album opens the picture viewer. */
	@Test
	public void pictureInTheAlbumOpensTheViewer() {
		MessageModel picture = new MessageModel();
		picture.setSessionId(chatId);
		picture.setWho(PEER);
		picture.setMessageId("pic3");
		picture.setContent("");
		picture.setMediaResource("/sdcard/p.jpg");
		picture.setMsgType(1);
		picture.setCategory(1);
		picture.setTime(5000L);
		MsgDbDao.getInstance().insertMessageSingle(picture, null);
		MessageChatActivity activity = open();
		StartPath.await(() -> activity.chatFragment != null && activity.chatFragment.getView() != null, 10000);
		activity.chatFragment.getView().findViewById(R.id.ll_group_album_bt).performClick();
		sleep();
		Activity album = StartPath.open(shadowOf(activity).getNextStartedActivityForResult().intent);
		View thumb = find(album.findViewById(R.id.picListView), R.id.image);
		while (StartPath.nextStarted() != null) {
		}
		StartPath.tap(thumb);
		Intent viewer = StartPath.awaitStarted(10000);
		assertEquals("com.rallevel.vxin.pic.PhotoActivity", viewer.getComponent().getClassName());
	}

	private View find(View root, int id) {
		if (root.getId() == id && root.getVisibility() == View.VISIBLE && root.hasOnClickListeners()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** A received picture in the chat opens the picture viewer. */
	@Test
	public void receivedPictureOpensTheViewer() throws Exception {
		File pic = new File(Files.createTempDirectory("in").toFile(), "p.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MessageModel picture = new MessageModel();
		picture.setSessionId(chatId);
		picture.setWho(PEER);
		picture.setMessageId("pic2");
		picture.setContent("");
		picture.setMediaContent("1");
		picture.setMediaResource(pic.getPath());
		picture.setMsgType(1);
		picture.setMsgStatus(2);
		picture.setCategory(1);
		picture.setTime(6000L);
		MsgDbDao.getInstance().insertMessageSingle(picture, null);
		MessageChatActivity activity = open();
		View thumb = null;
		for (int i = 0; i < 100 && thumb == null; i++) {
			sleep();
			thumb = find(activity.findViewById(R.id.lv_chat_content), R.id.msg_conversation_item_rec_body_pic);
		}
		thumb.performClick();
		Intent viewer = null;
		for (int i = 0; i < 100 && viewer == null; i++) {
			sleep();
			viewer = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("com.rallevel.vxin.pic.PhotoActivity", viewer.getComponent().getClassName());

		// a received file not yet downloaded asks for it by its name
		MessageModel doc = new MessageModel();
		doc.setSessionId(chatId);
		doc.setWho(PEER);
		doc.setMessageId("doc1");
		doc.setContent("周报.doc|48B|1");
		doc.setMsgType(1);
		doc.setMsgStatus(2);
		doc.setCategory(5);
		doc.setTime(7000L);
		MsgDbDao.getInstance().insertMessageSingle(doc, null);
		MessageChatActivity again = open();
		View file = null;
		for (int i = 0; i < 100 && file == null; i++) {
			sleep();
			file = find(again.findViewById(R.id.lv_chat_content), R.id.msg_conversation_item_rec_file);
		}
		file.performClick();
		assertEquals("你确定要下载周报.doc吗？",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	private static void pick(String phone, String name) {
		CallRecord c = new CallRecord();
		c.setRemark(phone);
		c.setLocation(name);
		ContactSelection.selectedContacts.put(phone, c);
	}

	private static final DialogCallback CLOSE_PICKER = new DialogCallback() {
		@Override
		public void onResult(int result) {
		}

		@Override
		public void setListener(DialogCallback listener) {
		}
	};

	private Intent awaitStarted(Activity activity) {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			sleep();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Forwarding to several contacts makes a group on the server whose chat carries the message to all. */
	@Test
	public void forwardToSeveralMakesAGroupChat() {
		MessageChatActivity activity = open();
		item(activity, 7, 20);
		shadowOf(activity).getNextStartedActivity();
		pick("13900000053", "王五");
		pick("13900000054", "赵六");
		ContactSelection.finishHandler.setListener(CLOSE_PICKER);
		Intent chat = awaitStarted(activity);
		assertEquals(1, chat.getIntExtra("sessionType", -1));
		String groupId = chat.getStringExtra("sessionId");
		assertTrue(PortalGroups.groupNamed(chat.getStringExtra("contactName")).contains("13900000054"));

		Robolectric.buildActivity(MessageChatActivity.class, chat).setup();
		// the server keeps the text as the client encodes it (Base64 in mediaDetail)
		String line = ME + "|" + groupId + "|{\"mediaId\":0,\"mediaName\":\"\",\"mediaType\":0,\"mediaDetail\":\""
				+ java.util.Base64.getEncoder().encodeToString("消息24".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		for (int i = 0; i < 200 && !String.valueOf(ShellServer.admin("imInbox", "phone", "13900000054")).contains(line); i++) {
			sleep();
		}
		assertTrue(ShellServer.admin("imInbox", "phone", "13900000053").contains(line));
		assertTrue(ShellServer.admin("imInbox", "phone", "13900000054").contains(line));
	}

	/** A group chat's panel lists its members, adds one, shows the group and leaves it. */
	@Test
	public void groupPanelAddsAMemberShowsTheGroupAndLeaves() {
		String groupId = PortalGroups.newGroup("13900000059", "项目组", ME, PEER);
		final boolean[] loaded = new boolean[1];
		ContactGroupManager.getInstance().refreshGroupInfo(ctx, groupId, new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				loaded[0] = true;
			}
		});
		StartPath.await(() -> loaded[0], 10000);
		Intent intent = new Intent(ctx, MessageChatActivity.class).putExtra("sessionId", groupId)
				.putExtra("contactName", "项目组").putExtra("sessionType", 1);
		MessageChatActivity activity = (MessageChatActivity) StartPath.open(intent);
		StartPath.await(() -> activity.chatFragment != null && activity.chatFragment.getView() != null, 10000);
		GroupSettingFragment panel = activity.chatFragment;
		assertEquals(3, panel.memberAdapter.getCount());

		panel.getView().findViewById(R.id.layout_addGroupMember).performClick();
		assertEquals(AddSysContactActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		pick("13900000053", "王五");
		ContactSelection.finishHandler.setListener(CLOSE_PICKER);
		StartPath.await(() -> panel.memberAdapter.getCount() == 4, 10000);
		assertEquals(4, panel.memberAdapter.getCount());
		assertTrue(PortalGroups.groupNamed("项目组").contains("13900000053"));

		panel.getView().findViewById(R.id.layout_group_info).performClick();
		Intent info = awaitStarted(activity);
		assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());

		panel.getView().findViewById(R.id.ll_leave_bt).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartPath.await(activity::isFinishing, 10000);
		assertTrue(activity.isFinishing());
		assertTrue(!PortalGroups.groupNamed("项目组").contains(ME));
	}

	/** A message forwarded to one contact goes out in a chat with that contact. */
	@Test
	public void forwardToOneContactOpensItsChat() {
		MessageChatActivity activity = open();
		item(activity, 7, 20);
		shadowOf(activity).getNextStartedActivity();
		pick("13900000053", "王五");
		ContactSelection.finishHandler.setListener(CLOSE_PICKER);
		MessageChatActivity chat = (MessageChatActivity) StartPath.open(shadowOf(activity).getNextStartedActivity());
		StartPath.await(() -> "13900000053".equals(chat.contactAddress), 10000);
		assertEquals("13900000053", chat.contactAddress);
	}

	/** Pictures forwarded to one contact open a chat with that contact. */
	@Test
	public void picturesForwardedToOneContactOpenItsChat() {
		MessageModel picture = new MessageModel();
		picture.setSessionId(chatId);
		picture.setMessageId("pic4");
		picture.setMediaResource("/sdcard/p.jpg");
		picture.setCategory(1);
		picture.setTime(System.currentTimeMillis());
		ArrayList<MessageModel> items = new ArrayList<MessageModel>();
		items.add(picture);
		MessagePicActivity album = (MessagePicActivity) StartPath.open(new Intent(ctx, MessagePicActivity.class)
				.putExtra("msgMediaItems", items).putExtra("groupId", chatId).putExtra("sessionType", 0));
		album.findViewById(R.id.ll_right_text_menu).performClick();
		MessagePicActivity.selectedItems.add(picture);
		album.findViewById(R.id.tv_fontlook).performClick();
		shadowOf(album).getNextStartedActivity();
		pick("13900000053", "王五");
		ContactSelection.finishHandler.setListener(CLOSE_PICKER);
		MessageChatActivity chat = (MessageChatActivity) StartPath.open(shadowOf(album).getNextStartedActivity());
		StartPath.await(() -> "13900000053".equals(chat.contactAddress), 10000);
		assertEquals("13900000053", chat.contactAddress);
	}

	/** In the files' edit mode a row bound again shows its own file's selection. */
	@Test
	public void fileRowShowsItsOwnSelectionWhenBoundAgain() {
		ArrayList<MessageModel> items = new ArrayList<MessageModel>();
		for (String name : new String[] { "a", "b" }) {
			MessageModel doc = new MessageModel();
			doc.setMessageId(name);
			doc.setContent(name + ".doc|12KB|1");
			doc.setMsgType(2);
			doc.setCategory(5);
			doc.setTime(System.currentTimeMillis());
			items.add(doc);
		}
		MessageFileActivity files = (MessageFileActivity) StartPath.open(new Intent(ctx, MessageFileActivity.class)
				.putExtra("msgMediaItems", items).putExtra("groupId", chatId).putExtra("sessionType", 0));
		files.findViewById(R.id.ll_right_text_menu).performClick();
		StartPath.await(() -> files.findViewById(R.id.isselected).isShown(), 2000);
		android.widget.ListView list = (android.widget.ListView) files.findViewById(R.id.list_view);
		View row = list.getChildAt(0);
		row.findViewById(R.id.rl_item).performClick();
		assertEquals(1, MessageFileActivity.selectedItems.size());
		// the row scrolled out and reused for the other file, then the first file bound anew
		View other = list.getAdapter().getView(1, row, list);
		assertEquals(R.drawable.checkbox, shadowOf(((android.widget.ImageView) other.findViewById(R.id.isselected)).getDrawable()).getCreatedFromResId());
		View again = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.checkbox_checked, shadowOf(((android.widget.ImageView) again.findViewById(R.id.isselected)).getDrawable()).getCreatedFromResId());
		files.findViewById(R.id.ll_back).performClick();
	}

	/** Files and videos forwarded to one contact open a chat with that contact. */
	@Test
	public void filesAndVideosForwardedToOneContactOpenItsChat() throws Exception {
		File doc = File.createTempFile("doc", ".doc");
		Class<?>[] screens = { MessageFileActivity.class, MessageVideoActivity.class };
		int[] buttons = { R.id.tv_resend, R.id.tv_fontlook };
		for (int i = 0; i < 2; i++) {
			MessageModel item = new MessageModel();
			item.setSessionId(chatId);
			item.setMessageId("fw" + i);
			item.setContent("doc.doc|12KB|1");
			item.setMediaResource(doc.getPath());
			item.setCategory(i == 0 ? 5 : 4);
			item.setTime(System.currentTimeMillis());
			ArrayList<MessageModel> items = new ArrayList<MessageModel>();
			items.add(item);
			Activity screen = StartPath.open(new Intent(ctx, screens[i])
					.putExtra("msgMediaItems", items).putExtra("groupId", chatId).putExtra("sessionType", 0));
			screen.findViewById(R.id.ll_right_text_menu).performClick();
			(i == 0 ? MessageFileActivity.selectedItems : MessageVideoActivity.selectedItems).add(item);
			screen.findViewById(buttons[i]).performClick();
			shadowOf(screen).getNextStartedActivity();
			pick("13900000053", "王五");
			ContactSelection.finishHandler.setListener(CLOSE_PICKER);
			MessageChatActivity chat = (MessageChatActivity) StartPath.open(shadowOf(screen).getNextStartedActivity());
			StartPath.await(() -> "13900000053".equals(chat.contactAddress), 10000);
			assertEquals("13900000053", chat.contactAddress);
		}
	}

	/** In the pictures' and videos' edit mode a cell bound again shows its own item's selection. */
	@Test
	public void mediaCellsShowTheirOwnSelectionWhenBoundAgain() {
		Class<?>[] screens = { MessagePicActivity.class, MessageVideoActivity.class };
		for (int s = 0; s < 2; s++) {
			ArrayList<MessageModel> items = new ArrayList<MessageModel>();
			for (int i = 0; i < 2; i++) {
				MessageModel media = new MessageModel();
				media.setSessionId(chatId);
				media.setMessageId("m" + s + i);
				media.setMediaResource("/sdcard/m" + i);
				media.setCategory(s == 0 ? 1 : 4);
				media.setTime(System.currentTimeMillis());
				items.add(media);
			}
			Activity screen = StartPath.open(new Intent(ctx, screens[s])
					.putExtra("msgMediaItems", items).putExtra("groupId", chatId).putExtra("sessionType", 0));
			screen.findViewById(R.id.ll_right_text_menu).performClick();
			(s == 0 ? MessagePicActivity.selectedItems : MessageVideoActivity.selectedItems).add(items.get(0));
			android.widget.Adapter grid = (android.widget.Adapter) findGrid(screen.getWindow().getDecorView()).getAdapter();
			View cell = grid.getView(1, null, null);
			assertEquals(R.drawable.checkbox, shadowOf(((android.widget.ImageView) cell.findViewById(R.id.isselected)).getDrawable()).getCreatedFromResId());
			cell = grid.getView(0, cell, null);
			assertEquals(R.drawable.checkbox_checked, shadowOf(((android.widget.ImageView) cell.findViewById(R.id.isselected)).getDrawable()).getCreatedFromResId());
			screen.findViewById(R.id.ll_back).performClick();
		}
	}

	/** A file whose content holds only its name shows that name, sent or received, in the chat and its files. */
	@Test
	public void fileWithOnlyItsNameShowsInTheChatAndItsFiles() {
		for (int type = 1; type <= 2; type++) {
			MessageModel doc = new MessageModel();
			doc.setSessionId(chatId);
			doc.setWho(type == 1 ? PEER : ME);
			doc.setMessageId("only" + type);
			doc.setContent("a.doc");
			doc.setMsgType(type);
			doc.setMsgStatus(type == 1 ? 2 : 1);
			doc.setCategory(5);
			doc.setTime(System.currentTimeMillis() + type);
			MsgDbDao.getInstance().insertMessageSingle(doc, null);
		}
		MessageChatActivity activity = open();
		ConversationAdapter rows = activity.detailsFragment.adapter;
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.lv_chat_content);
		int last = rows.getCount() - 1;
		assertEquals("a.doc", ((TextView) rows.getView(last - 1, null, list).findViewById(R.id.msg_rec_file_name)).getText().toString());
		assertEquals("a.doc", ((TextView) rows.getView(last, null, list).findViewById(R.id.msg_send_file_name)).getText().toString());
		StartPath.await(() -> activity.chatFragment != null && activity.chatFragment.getView() != null, 10000);
		activity.chatFragment.getView().findViewById(R.id.ll_group_file_bt).performClick();
		sleep();
		Activity files = StartPath.open(shadowOf(activity).getNextStartedActivityForResult().intent);
		android.widget.ListView fileRows = (android.widget.ListView) files.findViewById(R.id.list_view);
		for (int i = 0; i < 2; i++) {
			assertEquals("a.doc", ((TextView) fileRows.getAdapter().getView(i, null, fileRows).findViewById(R.id.file_name)).getText().toString());
		}
		files.findViewById(R.id.ll_back).performClick();
	}

	/** A date group folded, its row then bound to another group, shows that group unfolded. */
	@Test
	public void groupRowBoundToAnotherGroupShowsThatGroupsFold() {
		Class<?>[] screens = { MessagePicActivity.class, MessageVideoActivity.class, MessageFileActivity.class };
		for (int s = 0; s < 3; s++) {
			ArrayList<MessageModel> items = new ArrayList<MessageModel>();
			for (int i = 0; i < 2; i++) {
				MessageModel media = new MessageModel();
				media.setSessionId(chatId);
				media.setMessageId("g" + s + i);
				media.setMediaResource("/sdcard/m" + i);
				media.setContent("m.doc|12KB|1");
				media.setCategory(new int[] { 1, 4, 5 }[s]);
				// today and ten days ago: two date groups
				media.setTime(System.currentTimeMillis() - i * 10L * 24 * 3600 * 1000);
				items.add(media);
			}
			Activity screen = StartPath.open(new Intent(ctx, screens[s])
					.putExtra("msgMediaItems", items).putExtra("groupId", chatId).putExtra("sessionType", 0));
			android.widget.ListView groups = (android.widget.ListView) screen.findViewById(R.id.picListView);
			StartPath.await(() -> groups.getChildCount() > 0, 2000);
			View row = groups.getChildAt(0);
			View content = row.findViewById(s == 2 ? R.id.list_view : R.id.child_grid);
			row.findViewById(R.id.ll_date).performClick();
			assertEquals(View.GONE, content.getVisibility());
			groups.getAdapter().getView(1, row, groups);
			assertEquals(View.VISIBLE, content.getVisibility());
			screen.findViewById(R.id.ll_back).performClick();
		}
	}

	private static android.widget.GridView findGrid(View v) {
		if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.GridView g = findGrid(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		}
		return null;
	}
}
