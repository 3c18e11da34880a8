package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.recent.adapter.MessageSessionAdapter;
import com.rallevel.vxin.utils.AppConfig;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab lists the chats; a row opens its chat, swipe deletes one, 清空 clears all. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

	private static final String ME = "13900000087";

	private void chatWith(Context ctx, String name, String phone, long time) {
		MessageSessionModel session = new MessageSessionModel();
		session.setSessionClass(0);
		session.setChannel(0);
		session.setName(name);
		session.setNewTime(time);
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		ContactModel peer = new ContactModel();
		peer.setName(name);
		peer.setPhoneNum(phone);
		contacts.add(peer);
		session.setContact(contacts);
		new MsgChatHandler(ctx).createChat(session, ME, new ChatCallback() {
			@Override
			public void onResult(CallbackModel model) {
			}

			@Override
			public void Download_cb(long total, long current) {
			}
		});
	}

	/** Opens the main screen on its messages tab; returns the tab. */
	public static MessageListFragment messagesTab(Context ctx) {
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_message).performClick();
		return (MessageListFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MessageListFragment).findFirst().get();
	}

	@Test
	public void messagesTabOpensDeletesAndClearsChats() {
		Context ctx = LoggedIn.as(ME);
		// a fresh process: the chat store opens the logged-in user's database
		MessageDatabase.instance = null;
		AppConfig.initServices();
		chatWith(ctx, "张三", "13800000001", 1000L);
		chatWith(ctx, "李四", "13800000002", 2000L);

		MessageListFragment tab = messagesTab(ctx);
		assertTrue(StartPath.await(() -> tab.session_adapter != null && tab.session_adapter.getCount() == 2, 5000));

		android.widget.ListView list = (android.widget.ListView) tab.getView().findViewById(R.id.lv_message);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent chat = shadowOf(tab.getActivity().getApplication()).getNextStartedActivity();
		assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("李四", chat.getStringExtra("contactName"));

		tab.menuItemListener.onMenuItemClick(0, null, 0);
		assertTrue(StartPath.await(() -> tab.session_adapter.getCount() == 1, 3000));

		tab.getView().findViewById(R.id.ll_right_text_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(StartPath.await(() -> tab.session_adapter.getCount() == 0, 3000));

		// a chat started from the contact picker shows on the tab
		CallRecord wang = new CallRecord();
		wang.setLocation("王五");
		wang.setRemark("13800000003");
		ContactSelection.selectedContacts.clear();
		ContactSelection.selectedContacts.put(wang.getRemark(), wang);
		StartPath.open(new Intent(ctx, MessageChatActivity.class).putExtra("sessionType", 0));
		assertTrue(StartPath.await(() -> tab.session_adapter.getCount() == 1, 5000));
	}

	@Test
	public void aTapOnTheTabsHeaderBesideItsSearchBarOpensNoChat() {
		Context ctx = LoggedIn.as(ME);
		MessageDatabase.instance = null;
		AppConfig.initServices();
		chatWith(ctx, "周七", "13800001393", 1000L);
		MessageListFragment tab = messagesTab(ctx);
		assertTrue(StartPath.await(() -> tab.session_adapter != null && tab.session_adapter.getCount() == 1, 5000));

		android.widget.ListView list = (android.widget.ListView) tab.getView().findViewById(R.id.lv_message);
		int header = list.getHeaderViewsCount() - 1;
		list.performItemClick(list.getChildAt(header - list.getFirstVisiblePosition()), header, 0);
		assertNull(shadowOf(tab.getActivity().getApplication()).getNextStartedActivity());
		assertTrue(!tab.getActivity().isFinishing());
	}

	private static MessageSessionModel groupChat(String id, String name, String member, long time) {
		MessageSessionModel s = new MessageSessionModel();
		s.setId(id);
		s.setSessionClass(1);
		s.setSessionId("g" + id);
		s.setName(name);
		s.setNewTime(time);
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		ContactModel m = new ContactModel();
		m.setPhoneNum(member);
		contacts.add(m);
		s.setContact(contacts);
		return s;
	}

	@Test
	public void aRowReusedForAnotherChatKeepsItsNameWhenTheEarlierChatsNameArrives() {
		Context ctx = LoggedIn.as(ME);
		MessageDatabase.instance = null;
		AppConfig.initServices();
		MessageSessionModel unnamed = groupChat("1", null, "13800000011", 2000L);
		ArrayList<MessageSessionModel> chats = new ArrayList<MessageSessionModel>();
		chats.add(unnamed);
		chats.add(groupChat("2", "项目群", "13800000012", 1000L));
		MessageSessionAdapter adapter = new MessageSessionAdapter(chats, ctx);
		FrameLayout parent = new FrameLayout(ctx);
		// the unnamed chat's row starts a name lookup, then scrolls away and shows the other chat
		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);
		assertTrue(StartPath.await(() -> unnamed.getName() != null, 5000));
		assertEquals("项目群", ((TextView) row.findViewById(R.id.tv_chat_address)).getText().toString());
	}
}
