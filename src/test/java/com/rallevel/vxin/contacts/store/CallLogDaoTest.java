package com.rallevel.vxin.contacts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.contacts.bean.CallRecord;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call-log store other parts write to (SIP calls, conferences). */
@RunWith(RobolectricTestRunner.class)
public class CallLogDaoTest {

	@Test
	public void callsAreStoredPerUserUpdatedAndDeleted() {
		Context ctx = LoggedIn.as("13900000095");
		CallLogDao dao = new CallLogDao(ctx);
		long id = dao.insertCallLog("张三", "13800000001", "2", "2", "1");
		dao.insertCallLog("张三", "13800000001", "1", "2", "1");
		dao.updateStatusById(id, "3");

		LinkedList<CallRecord> calls = dao.queryCallLogsByTel("+86 138-0000-0001");
		assertEquals(2, calls.size());
		assertTrue(calls.stream().anyMatch(c -> c.getId() == id && "3".equals(c.getStatus())));
		assertEquals(1, dao.queryRecentContactsPage(null, 1, 30).size());

		LoggedIn.as("13900000096");
		assertTrue(new CallLogDao(ctx).queryRecentContactsPage(null, 1, 30).isEmpty());
		LoggedIn.as("13900000095");
		assertEquals(2, dao.deleteCallLogsByTel("13800000001"));
		assertTrue(dao.queryCallLogsByTel("13800000001").isEmpty());
	}

	@Test
	public void phoneCallsKeepNumbersWith12593InsideAndLoseOnlyTheDialPrefix() {
		Context ctx = LoggedIn.as("13900001391");
		PhoneBook.install().call("13812593000", 1, 1000L).call("1259313800000003", 2, 2000L);
		CallLogDao dao = new CallLogDao(ctx);
		assertTrue(dao.saveCallLogs(dao.loadSystemCallLogs()));

		assertEquals(1, dao.queryCallLogsByTel("13812593000").size());
		assertEquals("13812593000", dao.queryCallLogsByTel("13812593000").get(0).getTel());
		assertEquals(1, dao.queryCallLogsByTel("13800000003").size());
		assertEquals(1, dao.queryCallLogsByTel("1259313800000003").size());
	}
}
