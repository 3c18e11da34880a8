package com.rallevel.vxin.conference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.conference.api.ConferenceApi;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.contacts.store.CallLogDao;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A conference made on the conference server shows each person's state, invites one more and ends. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCallActivityTest {

	private static CallRecord contact(String name, String phone) {
		CallRecord r = new CallRecord();
		r.setLocation(name);
		r.setRemark(phone);
		return r;
	}

	/** The calls tab's loads deliver before the test ends (a late one once reached the next test's screens). */
	@After
	public void tearDown() {
		StartPath.settle();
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

	/** From the calls tab's 多方通话: the two picked members reach the conference, which stays open. */
	@Test
	public void theCallsTabStartsAConferenceWithThePickedMembers() {
		Context ctx = LoggedIn.as("13900000095");
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.rl_meetting_call).performClick();
		ContactSelection picker = (ContactSelection) StartPath.open(StartPath.awaitStarted(2000));
		for (CallRecord pick : new CallRecord[] { contact("张三", "13900000096"), contact("李四", "13900000097") }) {
			pick.setEnabled(true);
			ContactSelection.selectedContacts.put(pick.getRemark(), pick);
		}
		picker.confirmSelection();
		final ConferenceCallActivity screen = (ConferenceCallActivity) StartPath.open(StartPath.awaitStarted(3000));
		assertTrue(StartPath.await(() -> screen.conferenceIdentifier != null, 5000));
		assertEquals(2, ((ListView) screen.findViewById(R.id.conf_lv_participants)).getAdapter().getCount());
		assertFalse(screen.isFinishing());
	}
}
