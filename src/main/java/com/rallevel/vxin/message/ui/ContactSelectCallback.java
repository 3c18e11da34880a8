/*
 * Turns the result of the contact-picking dialog into a group operation chosen by
 * fragment.groupType. Type 0 creates a new group from the selected contacts, with a name built
 * from their locations, and CreateGroupCallback2 takes the reply. Type 1 adds the enabled system
 * contacts to the current group, and AddMembersCallback takes the reply. Both keep the dialog's
 * listener in fragment.groupBean so those callbacks can notify it.
 */
package com.rallevel.vxin.message.ui;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

class ContactSelectCallback implements com.rallevel.vxin.companet.DialogCallback {
	final GroupSettingFragment fragment;

	ContactSelectCallback(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}

	/**
	 * Left empty; all work happens in setListener.
	 */
	@Override
	public void onResult(int result) {
	}

	@Override
	public void setListener(
			com.rallevel.vxin.companet.DialogCallback listener) {
		if (fragment.groupType == 0) {
			fragment.groupBean = listener;
			StringBuilder names = new StringBuilder();
			StringBuilder ownName = new StringBuilder();
			ArrayList<CallRecord> members = new ArrayList<CallRecord>();
			Iterator<CallRecord> iterator = ContactSelection.selectedContacts
					.values().iterator();
			boolean ownFound = false;
			for (; iterator.hasNext();) {
				CallRecord record = iterator.next();
				// The record whose getRemark() equals AppConfig.getPhone is kept out of the
				// members sent to addGroup, but its location still goes into ownName to lead the
				// group name.
				if (!AppConfig.getPhone(fragment.getActivity()).equals(
						record.getRemark())) {
					members.add(record);
					names.append(String.valueOf(record.getLocation()))
							.append(",");
				} else {
					ownName = ownName
							.append(String.valueOf(record.getLocation()))
							.append(",");
					ownFound = true;
				}
			}
			// the own contact was not selected, so put it at the front of the name
			if (!ownFound) {
				// A null lookup leaves ownName empty, and the name is then built from the other
				// members alone.
				CallRecord ownRecord = ContactManager.getInstance().getContactByPhone(
						fragment.getActivity(),
						AppConfig.getPhone(fragment.getActivity()));
				if (ownRecord != null) {
					ownName = ownName.append(
							String.valueOf(ownRecord.getLocation())).append(",");
				}
			}
			// Example: ownName "Me," and names "Ann,Bob," join to "Me,Ann,Bob,", and the trailing
			// comma is dropped to give "Me,Ann,Bob". If only the matching record was picked, names
			// stays empty and the group name is "".
			if (names.length() > 0) {
				if (ownName.length() > 0) {
					ownName.append(names);
					names = ownName;
				}
				names.deleteCharAt(-1 + names.length());
			}
			// Longer names are cut to their first 10 characters, so "Me,Ann,Bob,Cy" becomes
			// "Me,Ann,Bob".
			fragment.newGroupName = names.toString().length() <= 10 ? names
					.toString() : names.toString().substring(0, 10);
			CreateGroupCallback2 callback = new CreateGroupCallback2(this);
			ContactGroupManager.getInstance().addGroup(
					fragment.getActivity(), fragment.newGroupName, "", members, null,
					callback);
			ContactSelection.selectedContacts.clear();
		} else if (fragment.groupType == 1) {
			fragment.groupBean = listener;
			ArrayList members = new ArrayList();
			Iterator<?> iterator = AddSysContactActivity.selectedSysContacts
					.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				CallRecord record = AddSysContactActivity.selectedSysContacts
						.get(key);
				// Only records reporting isEnabled() are passed to addGroupMember.
				if (record.isEnabled()) {
					members.add(record);
				}
			}
			ContactGroupManager.getInstance().addGroupMember(
					fragment.getActivity(), fragment.chatGroupId, members,
					new AddMembersCallback(this));
		}
		// Runs for every groupType, including values other than 0 and 1, so the shared static
		// selection starts empty for the next dialog.
		ContactSelection.selectedContacts.clear();
	}
}
