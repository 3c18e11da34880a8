package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.a.a.a.contact.ContactHelper;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.PhoneBook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 嘟友 lists only the phone contacts who have the app. */
@RunWith(RobolectricTestRunner.class)
public class DuduFriendActivityTest {

	@Test
	public void listsOnlyContactsWhoHaveTheApp() {
		Context ctx = LoggedIn.as("13900000088");
		PhoneBook.install().add("张三", "13800000001").add("李四", "13800000002");
		ContactHelper.saveInstalledPhones(ctx, new ArrayList<>(Arrays.asList("13800000002")), new HashMap<>());

		DuduFriendActivity dudu = (DuduFriendActivity) StartPath.open(new Intent(ctx, DuduFriendActivity.class));
		assertTrue(StartPath.await(() -> dudu.contactAdapter.getCount() == 1, 5000));
		assertEquals("李四", dudu.contactAdapter.getContacts().get(0).getLocation());
	}
}
