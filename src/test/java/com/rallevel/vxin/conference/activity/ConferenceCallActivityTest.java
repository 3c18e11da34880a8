package com.rallevel.vxin.conference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.conference.api.ConferenceApi;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.contacts.store.CallLogDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a conference made on the conference server shows each person's state, invites one more and ends. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCallActivityTest {

	private static CallRecord contact(String name, String phone) {
		CallRecord r = new CallRecord();
		r.setLocation(name);
		r.setRemark(phone);
		return r;
	}

	@Test
	public void aConferenceIsCreatedConnectsInvitesAndEnds() {
		Context ctx = LoggedIn.as("13900000091");
		ArrayList<CallRecord> chosen = new ArrayList<CallRecord>();
		chosen.add(contact("张三", "13900000092"));
		chosen.add(contact("李四", "13900000093"));
		Intent intent = new Intent(ctx, ConferenceCallActivity.class).putExtra("selContacts", chosen);
		final ConferenceCallActivity screen = Robolectric.buildActivity(ConferenceCallActivity.class, intent).setup().get();

		assertTrue(StartPath.await(() -> screen.conferenceIdentifier != null, 5000));
		final String id = screen.conferenceIdentifier;
		assertTrue(StartPath.await(() -> {
			for (Participant p : ConferenceCallActivity.participants) {
				if (!"Connected".equals(p.getStatus())) {
					return false;
				}
			}
			return true;
		}, 12000));
		ListView list = (ListView) screen.findViewById(R.id.conf_lv_participants);
		assertEquals(2, list.getAdapter().getCount());

		screen.invite("13900000094");
		assertTrue(StartPath.await(() -> ConferenceCallActivity.participants.size() == 3, 5000));

		screen.findViewById(R.id.conf_btn_end).performClick();
		assertTrue(StartPath.await(() -> screen.isFinishing(), 5000));
		assertEquals("404", ConferenceApi.getInstance().getConferenceInfo(ctx, id).get("Result"));
		// the call log's row is an ended conference, which a tap dials anew
		assertEquals("21", new CallLogDao(ctx).queryRecentContactsPage("", 1, 20).getFirst().getStatus());
	}
}
