package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.PopupWindow;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.message.ui.MessageChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.PortalGroups;

/** The contacts tab's menu starts a chat, adds a phone contact and invites by SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsMenuTest {

	private Activity main;

	/** Taps the title bar's menu button and gives back the menu it shows. */
	private PopupWindow openMenu() throws Exception {
		ContactsFragment tab = (ContactsFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ContactsFragment).findFirst().get();
		// the button draws something a user can see
		assertNotNull(tab.getView().findViewById(R.id.iv_right_image_option).getBackground());
		// and carries a word: its image is not one bare colour
		Bitmap image = ((BitmapDrawable) tab.getView().findViewById(R.id.iv_right_image_option).getBackground()).getBitmap();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		assertTrue(java.util.Arrays.stream(pixels).distinct().count() > 1);
		tab.getView().findViewById(R.id.ll_right_image_menu).performClick();
		java.lang.reflect.Field menu = ContactsFragment.class.getDeclaredField("popupMenu");
		menu.setAccessible(true);
		PopupWindow popup = (PopupWindow) menu.get(tab);
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void menuStartsChatWithOnePickedContact() throws Exception {
		Context ctx = LoggedIn.as("13900000082");
		PhoneBook.install().add("张三", "13800000001");
		main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_contact).performClick();
		StartPath.await(() -> false, 300);

		openMenu().getContentView().findViewById(R.id.ll_start_chat).performClick();
		Intent picker = StartPath.awaitStarted(2000);
		assertEquals(AddSysContactActivity.class.getName(), picker.getComponent().getClassName());

		ContactSelection screen = (ContactSelection) StartPath.open(picker);
		CallRecord pick = new CallRecord();
		pick.setLocation("张三");
		pick.setRemark("13800000001");
		pick.setEnabled(true);
		ContactSelection.selectedContacts.put("13800000001", pick);
		screen.confirmSelection();

		Intent chat = StartPath.awaitStarted(3000);
		assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		// A one-to-one chat: the chat screen takes its partner from the selection.
		assertEquals(0, chat.getIntExtra("sessionType", -1));
		assertTrue(ContactSelection.selectedMap.containsKey("13800000001"));
	}

	@Test
	public void menuCreatesGroupChatFromSeveralContacts() throws Exception {
		Context ctx = LoggedIn.as("13900000098");
		PhoneBook.install();
		main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_contact).performClick();
		StartPath.await(() -> false, 300);

		openMenu().getContentView().findViewById(R.id.ll_start_chat).performClick();
		ContactSelection screen = (ContactSelection) StartPath.open(StartPath.awaitStarted(2000));
		ContactSelection.selectedContacts.clear();
		for (String[] who : new String[][] { { "张三", "13800000001" }, { "李四", "13800000002" } }) {
			CallRecord pick = new CallRecord();
			pick.setLocation(who[0]);
			pick.setRemark(who[1]);
			pick.setEnabled(true);
			ContactSelection.selectedContacts.put(who[1], pick);
		}
		screen.confirmSelection();

		Intent chat = StartPath.awaitStarted(5000);
		assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("sessionType", -1));
		assertEquals("张三,李四", chat.getStringExtra("contactName"));
		assertTrue(PortalGroups.groupNamed("张三,李四").contains(chat.getStringExtra("sessionId")));
	}

	@Test
	public void menuAddsPhoneContactAndInvitesBySms() throws Exception {
		Context ctx = LoggedIn.as("13900000083");
		PhoneBook.install();
		main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_contact).performClick();
		StartPath.await(() -> false, 300);

		openMenu().getContentView().findViewById(R.id.ll_new_contact).performClick();
		Intent insert = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());

		openMenu().getContentView().findViewById(R.id.ll_invite_firends).performClick();
		Intent sms = shadowOf(main.getApplication()).getNextStartedActivity();
		assertTrue(sms.getData().toString().startsWith("smsto:"));
	}
}
