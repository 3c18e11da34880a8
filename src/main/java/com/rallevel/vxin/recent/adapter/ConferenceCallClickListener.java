/*
 * Turns a conference record's participant list into contact objects and opens
 * ConferenceCallActivity with them, along with the record's contact id and its id. It parses the
 * same getPInfo string that CallLogAdapter shows as names.
 */
package com.rallevel.vxin.recent.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.bean.CallRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ConferenceCallClickListener implements View.OnClickListener {
	CallLogAdapter adapter;
	
	private final CallRecord item;

	ConferenceCallClickListener(CallLogAdapter adapter, CallRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String participantsInfo = this.item.getPInfo();
		String[] participantArray = participantsInfo.split(",");

		List<com.a.a.a.contact.CallRecord> participants = new ArrayList();
		for (int i = 0; i < participantArray.length; i++) {
			// Each entry needs at least three underscore-separated fields and an integer second
			// field: "Ann_1_note" gives location "Ann", call type 1 and remark "note". Fewer
			// fields throw ArrayIndexOutOfBoundsException, and a non-number throws
			// NumberFormatException, so the screen does not open.
			String[] parts = participantArray[i].split("_");
			com.a.a.a.contact.CallRecord contact = new com.a.a.a.contact.CallRecord();

			contact.setLocation(parts[0]);
			contact.setCallType(Integer.parseInt(parts[1]));
			contact.setRemark(parts[2]);
			participants.add(contact);
		}

		Intent intent = new Intent(this.adapter.context, ConferenceCallActivity.class);

		// ArrayList is Serializable, so the cast holds. CallRecord must also be
		// serializable for the extra to be written.
		intent.putExtra("selContacts", (Serializable) participants);
		intent.putExtra("conferenceIdentifier", this.item.getContactId());
		intent.putExtra("id", this.item.getId());
		this.adapter.context.startActivity(intent);
	}
}
