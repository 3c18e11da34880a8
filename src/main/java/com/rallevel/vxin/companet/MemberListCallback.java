package com.rallevel.vxin.companet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

/**
 * Matches each member against the group entries in the result and sorts the matches into the
 * shared ContactSelection maps.
 */
class MemberListCallback implements ResultCallback {

	private final List members;
	private final boolean markSelected;

	MemberListCallback(List list, boolean flag) {
		members = list;
		markSelected = flag;
	}

	@Override
	public void onResult(ApiResult apiresult) {
		CallRecord callrecord = null;
		for (Iterator iterator = members.iterator(); iterator.hasNext();) {
			CallRecord record = (CallRecord) iterator.next();
			// Every member's enabled flag is set to markSelected, whether it matches or not.
			record.setEnabled(markSelected);
			boolean flag = false;
			Iterator iterator1 = ((ArrayList) apiresult.getData()).iterator();
			do {
				if (!iterator1.hasNext()) {
					break;
				}
				GroupEntry groupentry = (GroupEntry) iterator1.next();
				// A new record is built for each entry scanned, so after the scan callrecord holds
				// the last entry looked at.
				callrecord = new CallRecord();
				callrecord.setLocation(groupentry.getGroupId());
				callrecord.setRemark(groupentry.getMemberId());
				callrecord.setGroupName( groupentry.getGroupName());
				// The scan stops at the first entry whose member id equals the record's remark.
				// When markSelected is false, that entry also goes into allContacts.
				if (groupentry.getMemberId() != null
						&& groupentry.getMemberId().equals(
								record.getRemark())) {
					flag = true;
					if (!markSelected)
						ContactSelection.allContacts.put(
								callrecord.getRemark(),
								callrecord);
					ContactSelection.selectedContacts.put(callrecord.getRemark(),
							callrecord);
				}
			} while (!flag);
			// With no match, the member itself is stored as unmatched.
			if (!flag)
				ContactSelection.unmatchedContacts.put(record.getRemark(),
						record);
		}

	}
}
