/*
 * Matches each given member against the group entries in a response and records the outcome in
 * ContactSelection's static maps. Every member's enabled flag is set to markSelected. A new record
 * built from the first entry whose member id equals the member's number goes into
 * selectedContacts, and also into allContacts when markSelected is false.
 */
package com.rallevel.vxin.companet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

class MemberListCallback implements ResultCallback {

	private final List members;
	private final boolean markSelected;

	MemberListCallback(List members, boolean markSelected) {
		this.members = members;
		this.markSelected = markSelected;
	}

	@Override
	public void onResult(ApiResult result) {
		CallRecord entryRecord = null;
		// For members A and B and entries for B and C: A scans both entries without a match and
		// goes to unmatchedContacts, while B matches the first entry and stops there.
		for (Iterator iterator = members.iterator(); iterator.hasNext();) {
			CallRecord record = (CallRecord) iterator.next();
			record.setEnabled(markSelected);
			boolean matched = false;
			// The entry list is scanned again from its start for each member. An empty list gives
			// no match.
			Iterator entries = ((ArrayList) result.getData()).iterator();
			do {
				if (!entries.hasNext()) {
					break;
				}
				GroupEntry entry = (GroupEntry) entries.next();
				// A new record is built for each entry scanned, so after the scan entryRecord holds
				// the last entry looked at.
				entryRecord = new CallRecord();
				entryRecord.setLocation(entry.getGroupId());
				entryRecord.setRemark(entry.getMemberId());
				entryRecord.setGroupName( entry.getGroupName());
				if (entry.getMemberId() != null
						&& entry.getMemberId().equals(
								record.getRemark())) {
					matched = true;
					if (!markSelected)
						ContactSelection.allContacts.put(
								entryRecord.getRemark(),
								entryRecord);
					ContactSelection.selectedContacts.put(entryRecord.getRemark(),
							entryRecord);
				}
			} while (!matched);
			// With no match, the member itself is stored as unmatched.
			if (!matched)
				ContactSelection.unmatchedContacts.put(record.getRemark(),
						record);
		}

	}
}
