package com.rallevel.vxin.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group rename from the server updates the session; a token change re-inits the message manager. */
@RunWith(RobolectricTestRunner.class)
public class GroupChanageReceiverTest {

	private static final String ME = "13900000041";

	private int rows(String sql, String arg) {
		Cursor c = MsgDbDao.getInstance().openDatabase().rawQuery(sql, new String[] { arg });
		int n = c.getCount();
		c.close();
		MsgDbDao.getInstance().closeDatabase();
		return n;
	}

	/** A group chat with the given group on the phone of me, as a group message leaves it; returns the chat's id. */
	public static String groupChat(Context ctx, String me, String groupId, String name) {
		MessageSessionModel session = new MessageSessionModel();
		session.setSessionId(groupId);
		session.setSessionClass(1);
		session.setChannel(0);
		session.setName(name);
		session.setNewTime(System.currentTimeMillis());
		session.setContact(new ArrayList<ContactModel>());
		final String[] chatId = new String[1];
		new MsgChatHandler(ctx).createChat(session, me, new ChatCallback() {
			@Override
			public void onResult(CallbackModel model) {
				chatId[0] = (String) model.getResultData();
			}

			@Override
			public void Download_cb(long total, long current) {
			}
		});
		return chatId[0];
	}

	@Test
	public void groupRenameAndTokenChangeReachTheMessages() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		ConfigManager_httpwmmp.savePhone(ctx, ME);
		ConfigManager_httpwmmp.saveToken(ctx, "t1");
		AppConfig.initServices();
		// a fresh process: the chat store opens the logged-in user's database
		MessageDatabase.instance = null;

		String chatId = groupChat(ctx, ME, "G900", "旧群名");

		GroupEntry group = new GroupEntry();
		group.setGroupId("G900");
		group.setGroupName("新群名");
		Intent change = new Intent("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber");
		change.putExtra("action", 1);
		change.putExtra("tips", "群名称改为新群名");
		change.putExtra("group", group);
		ctx.sendBroadcast(change);
		for (int i = 0; i < 100 && rows("select * from tb_message_session where session_name=?", "新群名") == 0; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, rows("select * from tb_message_session where session_name=?", "新群名"));
		assertEquals(1, rows("select * from tb_message_detail where detail_type=3 and detail_session_id=?", chatId));
		boolean refreshed = false;
		for (Intent i : shadowOf(ctx).getBroadcastIntents()) {
			refreshed |= "com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION".equals(i.getAction());
		}
		assertTrue(refreshed);

		ConfigManager_httpwmmp.saveToken(ctx, "t2");
		ctx.sendBroadcast(new Intent("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("t2", MsgManager.TOKEN);
	}
}
