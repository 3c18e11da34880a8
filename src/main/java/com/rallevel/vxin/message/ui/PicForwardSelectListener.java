/*
 * Acts on the contacts chosen for forwarding the selected pictures. With exactly one contact, it
 * opens the chat directly and closes the picture screen. With several contacts, it builds a group
 * name from their location fields, putting the current user's first. It then asks the group
 * manager to create the group, and PicForwardGroupCallback handles the reply.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

class PicForwardSelectListener implements DialogCallback {

	final MessagePicActivity activity;

	PicForwardSelectListener(MessagePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(DialogCallback callback) {
		if (ContactSelection.selectedContacts.size() > 0
				&& ContactSelection.selectedContacts.size() == 1) {
			// The dialog callback is notified before the chat is started.
			callback.onResult(0);

			Intent intent = new Intent(activity, MessageChatActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("sessionType", 0);
			intent.putExtra("resend_type", 1);
			intent.putExtra("resend_MsgModelList",
					MessagePicActivity.selectedItems);
			activity.startActivity(intent);
			activity.hasChanged = false;
			MessagePicActivity.editMode = false;
			MessagePicActivity.selectedItems.clear();
			activity.finish();
			// The chat reads its contact from the selection and clears it there.
			return;
		} else if (ContactSelection.selectedContacts.size() > 1) {
			StringBuilder contactName = new StringBuilder();

			StringBuilder meContactName = new StringBuilder();

			ArrayList<CallRecord> contacts = new ArrayList<CallRecord>();
			boolean isMeInGroup = false;
			// 当前用户不加入成员列表，其名字排在群名最前
			Iterator<CallRecord> it = ContactSelection.selectedContacts
					.values().iterator();
			while (it.hasNext()) {
				CallRecord contact = it.next();

				// The current user is recognised by a record whose remark equals the stored phone.
				// That record adds to the name but never to the member list.
				if (!AppConfig.getPhone(activity).equals(contact.getRemark())) {
					contacts.add(contact);
					contactName.append(contact.getLocation()).append(",");
				} else {
					meContactName = meContactName.append(contact.getLocation())
							.append(",");
					isMeInGroup = true;
				}
			}
			// If the user was not selected, their record is looked up by phone so their name still
			// leads. A missing record adds nothing.
			if (!isMeInGroup) {
				CallRecord meContact = ContactManager.getInstance()
						.getRecordById(activity,
								AppConfig.getPhone(activity));
				if (meContact != null) {
					meContactName = meContactName.append(
							meContact.getLocation()).append(",");
				}
			}
			// Example: others Li, Wang and Zhao plus self Me give Me,Li,Wang,Zhao once the
			// trailing comma is dropped. With no other member, the name stays empty.
			if (contactName.length() > 0) {
				if (meContactName.length() > 0) {
					contactName = meContactName.append(contactName);
				}
				contactName.deleteCharAt(contactName.length() - 1);
			}

			String name = "";
			// Names longer than 10 characters are cut, so Me,Li,Wang,Zhao becomes Me,Li,Wang.
			if (contactName.toString().length() > 10) {
				name = contactName.toString().substring(0, 10);
			} else {
				name = contactName.toString();
			}
			PicForwardGroupCallback callbacka = new PicForwardGroupCallback(
					this, callback, name);
			// The member list passed here excludes the current user. The selection is cleared as
			// soon as this call returns, possibly before the reply arrives.
			ContactGroupManager.getInstance().addGroup(activity, name, "",
					contacts, null, callbacka);
		}
		// The contact selection is cleared on every other path, including when none was chosen.
		ContactSelection.selectedContacts.clear();
	}

	@Override
	public void onResult(int result) {

	}
}
