package com.rallevel.vxin.systemsms.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.systemsms.PhoneSmsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS thread list service loads the newest thread and reloads when the store changes. */
@RunWith(RobolectricTestRunner.class)
public class SmsBinderServiceTest {

	private final List<List<Map<String, Object>>> results = new ArrayList<List<Map<String, Object>>>();

	private void waitFor(int n) throws InterruptedException {
		for (int i = 0; i < 100 && results.size() < n; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void threadListLoadsAndFollowsTheStore() throws Exception {
		PhoneSmsStore store = PhoneSmsStore.install();
		long now = System.currentTimeMillis();
		store.add("10086", "余额提醒", 1, now - 5000);
		store.add("13900000031", "晚上见", 1, now - 1000);

		SmsBinderService service = Robolectric.buildService(SmsBinderService.class).create().get();
		SmsBinder binder = (SmsBinder) service.onBind(new Intent());
		binder.service.requestThreads(new ThreadListCallback() {
			@Override
			public void onThreadsResult(List<Map<String, Object>> data, int config) {
				results.add(new ArrayList<Map<String, Object>>(data));
			}
		});
		waitFor(1);
		assertEquals(1, results.get(0).size());
		assertEquals("晚上见", results.get(0).get(0).get("body"));
		assertEquals("13900000031", results.get(0).get(0).get("address"));

		// a new message in the store makes the observer reload the list
		store.add("10086", "新的提醒", 1, now);
		waitFor(2);
		assertEquals("新的提醒", results.get(results.size() - 1).get(0).get("body"));
	}

	/** A contacts provider that answers each query with no cursor, as a phone's may. */
	public static class NoContacts extends PhoneBook {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		public static void answerNothing() {
			ProviderInfo info = new ProviderInfo();
			info.authority = "com.android.contacts";
			Robolectric.buildContentProvider(NoContacts.class).create(info);
		}
	}

	@Test
	public void threadListLoadsWhenTheContactsAnswerNothing() throws Exception {
		PhoneSmsStore.install().add("13900000032", "到了", 1, System.currentTimeMillis());
		NoContacts.answerNothing();

		SmsBinderService service = Robolectric.buildService(SmsBinderService.class).create().get();
		((SmsBinder) service.onBind(new Intent())).service.requestThreads(new ThreadListCallback() {
			@Override
			public void onThreadsResult(List<Map<String, Object>> data, int config) {
				results.add(new ArrayList<Map<String, Object>>(data));
			}
		});
		waitFor(1);
		assertEquals("13900000032", results.get(0).get(0).get("address"));
	}
}
