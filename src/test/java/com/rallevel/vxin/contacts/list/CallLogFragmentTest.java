package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.contacts.ui.CallLogDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The calls tab shows the phone's calls one row per number; a row calls back; swipe deletes. */
@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {

	@Test
	public void callsTabSyncsPhoneCallLogCallsBackAndDeletes() {
		Context ctx = LoggedIn.as("13900000085");
		long now = System.currentTimeMillis();
		PhoneBook book = PhoneBook.install().call("13800000001", 2, now - 60000)
				.call("13800000001", 3, now - 30000).call("+86 138-0000-0002", 1, now);
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		CallLogFragment tab = (CallLogFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CallLogFragment).findFirst().get();
		assertTrue(StartPath.await(() -> tab.callLogAdapter.getCount() == 2, 5000));
		// Newest first, numbers normalised, and the two calls of one number make one row.
		assertEquals("13800000002", ((CallRecord) tab.callLogAdapter.getItem(0)).getTel());
		assertEquals("13800000001", ((CallRecord) tab.callLogAdapter.getItem(1)).getTel());

		ListView list = tab.listView;
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// The swipe menu's delete item drops the number here and from the phone's call log.
		tab.menuItemClickListener.onMenuItemClick(1, null, 0);
		assertEquals(1, tab.callLogAdapter.getCount());
		assertTrue(new CallLogDao(ctx).queryCallLogsByTel("13800000001").isEmpty());
		assertEquals(1, ctx.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null,
				null, null, null).getCount());
	}

	/** A finger on a person's row or a held conference's asks to dial it; one on a row's 详情 opens its detail. */
	@Test
	public void aFingerOnARowAsksToDialOnItsDetailOpensIt() {
		Context ctx = LoggedIn.as("13900000087");
		PhoneBook.install().call("13800000003", 2, System.currentTimeMillis() - 60000);
		CallLogDao dao = new CallLogDao(ctx);
		dao.updateStatusById(dao.insertConferenceCall("", "", "", "王小明_1_13800000011", "c1"), "21");
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		CallLogFragment tab = (CallLogFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CallLogFragment).findFirst().get();
		ListView list = tab.listView;
		int first = list.getHeaderViewsCount();
		assertTrue(StartPath.await(() -> list.getChildCount() == first + 2, 5000));
		String[] asked = { "确定拨打会议电话吗？", "确定拨打电话吗？" };
		for (int k = 0; k < 2; k++) {
			StartPath.touch(main, list.getChildAt(first + k));
			assertEquals(asked[k], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		}
		StartPath.touch(main, list.getChildAt(first + 1).findViewById(R.id.ll_normal_call));
		assertEquals(CallLogDetailActivity.class.getName(), StartPath.nextStarted().getComponent().getClassName());
	}
}
