package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.contacts.PhoneBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab lists the phone's contacts A to Z, marks who has the app, and reloads. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

	@Test
	public void contactsTabListsPhoneContactsByLetterAndReloads() {
		Context ctx = LoggedIn.as("13900000081");
		PhoneBook book = PhoneBook.install().add("张三", "138 0000 0001").add("Anna", "13800000004")
				.add("李四", "+8613800000002");
		com.a.a.a.contact.ContactHelper.saveInstalledPhones(ctx,
				new java.util.ArrayList<>(java.util.Arrays.asList("13800000001")), new java.util.HashMap<>());
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_contact).performClick();
		ContactsFragment tab = (ContactsFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ContactsFragment).findFirst().get();
		assertTrue(StartPath.await(() -> tab.adapter.getCount() == 3, 5000));
		// the phone answers A to Z, Chinese names by their reading among the Latin ones
		assertEquals("[Anna, 李四, 张三]", tab.adapter.getContacts().stream().map(r -> r.getLocation()).toList().toString());

		// Numbers are normalised; the letter bar finds 李四 under L, before 张三 under Z, who has the app.
		assertEquals("13800000001", tab.adapter.getContacts().get(tab.adapter.getLetterPosition("Z")).getRemark());
		assertEquals(1, tab.adapter.getContacts().get(tab.adapter.getLetterPosition("Z")).getCallType());
		assertEquals("李四", tab.adapter.getContacts().get(tab.adapter.getLetterPosition("L")).getLocation());
		assertEquals(0, tab.adapter.getContacts().get(tab.adapter.getLetterPosition("L")).getCallType());

		book.add("王五", "13800000003");
		main.sendBroadcast(new Intent("com.rallevel.vxin.contacts.syscontact.update"));
		assertTrue(StartPath.await(() -> tab.adapter.getCount() == 4, 5000));
	}
}
