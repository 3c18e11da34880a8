package com.rallevel.vxin.message.ui;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * groupType 0 creates a new group from the selected contacts. groupType 1 adds enabled system
 * contacts to chatGroupId. Any other type only clears the selection.
 */
class ContactSelectCallback implements com.rallevel.vxin.companet.DialogCallback {
	final GroupSettingFragment fragment;

	ContactSelectCallback(GroupSettingFragment groupsettingfragment) {
		fragment = groupsettingfragment;
	}

	@Override
	public void onResult(int i) {
	}

	@Override
	public void setListener(
			com.rallevel.vxin.companet.DialogCallback dialogcallback) {
		// groupBean is kept so the result callbacks can answer the dialog with onResult(0).
		if (fragment.groupType == 0) {
			fragment.groupBean = dialogcallback;
			StringBuilder stringbuilder = new StringBuilder();
			StringBuilder stringbuilder1 = new StringBuilder();
			ArrayList<CallRecord> arraylist = new ArrayList<CallRecord>();
			Iterator<CallRecord> iterator = ContactSelection.selectedContacts
					.values().iterator();
			boolean flag = false;
			for (; iterator.hasNext();) {
				CallRecord record = (CallRecord) iterator.next();
				// A record whose getRemark equals the own phone is left out of the member list,
				// and its getLocation text goes into the leading builder. All others become
				// members.
				if (!AppConfig.getPhone(fragment.getActivity()).equals(
						record.getRemark())) {
					arraylist.add(record);
					stringbuilder.append(String.valueOf(record.getLocation()))
							.append(",");
				} else {
					stringbuilder1 = stringbuilder1
							.append(String.valueOf(record.getLocation()))
							.append(",");
					flag = true;
				}
			}
			// the own contact was not selected, so put it at the front of the name
			if (!flag) {
				CallRecord record1 = ContactManager.getInstance().getContactByPhone(
						fragment.getActivity(),
						AppConfig.getPhone(fragment.getActivity()));
				if (record1 != null) {
					stringbuilder1 = stringbuilder1.append(
							String.valueOf(record1.getLocation())).append(",");
				}
			}
			// The own entry leads: "A," and "B,C," give "A,B,C". The trailing comma is cut only
			// when other members exist. With none, the name is empty even if the own entry was
			// found.
			if (stringbuilder.length() > 0) {
				if (stringbuilder1.length() > 0) {
					stringbuilder1.append(stringbuilder);
					stringbuilder = stringbuilder1;
				}
				stringbuilder.deleteCharAt(-1 + stringbuilder.length());
			}
			// Keeps at most the first 10 characters: "Alice,Bob,Carol" becomes "Alice,Bob,".
			fragment.unusedText = stringbuilder.toString().length() <= 10 ? stringbuilder
					.toString() : stringbuilder.toString().substring(0, 10);
			CreateGroupCallback2 callback = new CreateGroupCallback2(this);
			ContactGroupManager.getInstance().addGroup(
					fragment.getActivity(), fragment.unusedText, "", arraylist, null,
					callback);
			ContactSelection.selectedContacts.clear();
		} else if (fragment.groupType == 1) {
			fragment.groupBean = dialogcallback;
			ArrayList arraylist1 = new ArrayList();
			Iterator<?> iterator1 = AddSysContactActivity.selectedSysContacts
					.keySet().iterator();
			while (iterator1.hasNext()) {
				Object s = iterator1.next();
				CallRecord callrecord = (CallRecord) AddSysContactActivity.selectedSysContacts
						.get(s);
				// Only enabled records are added.
				if (callrecord.isEnabled()) {
					arraylist1.add(callrecord);
				}
			}
			ContactGroupManager.getInstance().addGroupMember(
					fragment.getActivity(), fragment.chatGroupId, arraylist1,
					new AddMembersCallback(this));
		}
		ContactSelection.selectedContacts.clear();
	}
}
