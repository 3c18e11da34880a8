/*
 * Acts on the contacts chosen for forwarding the selected videos. One contact opens the chat at
 * once and closes the video screen. Several contacts lead to a group named from their location
 * fields, with the current user's first, and CreateGroupCallback is given the reply. Apart from
 * the resend type and the video screen's fields, it mirrors the picture forward.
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

class VideoForwardSelectListener implements DialogCallback {

	final MessageVideoActivity activity;

	VideoForwardSelectListener(MessageVideoActivity activity) {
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
			// The video forward uses resend type 4, where the picture forward uses 1.
			intent.putExtra("resend_type", 4);
			intent.putExtra("resend_MsgModelList", MessageVideoActivity.selectedItems);
			activity.startActivity(intent);
			activity.hasResult = false;
			// These static fields outlive the activity, so they are reset before it finishes.
			MessageVideoActivity.isEditMode = false;
			MessageVideoActivity.selectedItems.clear();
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

				// A record whose remark equals the stored phone is taken as the current user. It
				// is kept out of the member list and only feeds the name.
				if (!AppConfig.getPhone(activity).equals(contact.getRemark())) {
					contacts.add(contact);
					contactName.append(contact.getLocation()).append(",");
				} else {
					meContactName = meContactName.append(contact.getLocation())
							.append(",");
					isMeInGroup = true;
				}
			}
			// If the user was not selected, their own record is fetched by phone. A null result
			// leaves their part of the name empty.
			if (!isMeInGroup) {
				CallRecord meContact = ContactManager.getInstance()
						.getRecordById(activity,
								AppConfig.getPhone(activity));
				if (meContact != null) {
					meContactName = meContactName.append(
							meContact.getLocation()).append(",");
				}
			}
			// Example: others Li and Wang with self Me give Me,Li,Wang after the last comma is
			// removed. With no other member, the name stays empty.
			if (contactName.length() > 0) {
				if (meContactName.length() > 0) {
					contactName = meContactName.append(contactName);
				}
				contactName.deleteCharAt(contactName.length() - 1);
			}

			String name = "";
			// Names over 10 characters keep only their first 10, so Me,Li,Wang,Zhao becomes
			// Me,Li,Wang.
			if (contactName.toString().length() > 10) {
				name = contactName.toString().substring(0, 10);
			} else {
				name = contactName.toString();
			}
			CreateGroupCallback callbacka = new CreateGroupCallback(this,
					callback, name);
			// The selection is cleared right after this request is sent, whether or not its reply
			// has arrived.
			ContactGroupManager.getInstance().addGroup(activity, name, "",
					contacts, null, callbacka);
		}
		// The selection is cleared on every other path, even when no contact was selected.
		ContactSelection.selectedContacts.clear();
	}

	@Override
	public void onResult(int result) {

	}
}
