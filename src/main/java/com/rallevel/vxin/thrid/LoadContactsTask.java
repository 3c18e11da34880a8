/*
 * Gathers the chat members for ShareByMsg on whatever thread runs it and reports through
 * contactsHandler. It sends message 100 with a List<CallRecord>, or 200 when nothing was found.
 * Local contacts are collected first. Then one source is chosen: group members when groupId is set
 * and chatType is 1, the matching contact of a one-to-one session when sessionId is set and
 * chatType is 0, or else the entries of ContactSelection.selectedContacts. Each record returned
 * gets a call type from ContactUtils.isInList against the local contacts.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.util.Log;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.ContactUtils;
import com.callarix.message.bean.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
* 装载本地联系人，区分群消息和单人消息
* 
*/
class LoadContactsTask implements Runnable {

	final ShareByMsg shareActivity;

	LoadContactsTask(ShareByMsg activity) {
		this.shareActivity = activity;
	}

	@Override
	public void run() {
		Log.d("Orlen", "run");
		// Has to run before any branch, because every branch marks its records against
		// localContacts.
		shareActivity.localContacts = ContactUtils.collectContacts(shareActivity.context);
		// 群
		if (shareActivity.groupId != null && shareActivity.chatType == 1) {
			List<CallRecord> retList = ContactGroupManager.getInstance().getGroupMembersList(
					shareActivity.context, shareActivity.groupId);
			for (CallRecord cr : retList) {
				cr.setCallType(ContactUtils.isInList(shareActivity.localContacts, cr.getRemark()));
			}

			if (retList.size() > 0) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = retList;
				shareActivity.contactsHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 200;
				shareActivity.contactsHandler.sendMessage(msg);
			}
		} else {
			Log.d("Orlen", "single");
			// 单对单
			if (shareActivity.sessionId != null && shareActivity.chatType == 0) {
				List<ContactModel> retList = shareActivity.msgDbDao
						.getContactBySessionId(String.valueOf(shareActivity.sessionId));
				List<CallRecord> resultList = new ArrayList<CallRecord>();

				for (ContactModel c : retList) {
					CallRecord cr = new CallRecord();
					// The contact name goes into the location field and the phone number into
					// remark, which isInList and the other branches read as the number.
					cr.setLocation(c.getName());
					cr.setRemark(c.getPhoneNum());
					// Keeps only the first contact that is the session's sole contact or whose
					// name or number equals chatName, then stops. For example, with two contacts
					// and chatName equal to the second one's number, only the second is kept.
					// chatName must be non-null here.
					if (retList.size() == 1 || shareActivity.chatName.equals(c.getName()) || shareActivity.chatName.equals(c.getPhoneNum())) {
						cr.setCallType(ContactUtils.isInList(shareActivity.localContacts, c.getPhoneNum()));
						resultList.add(cr);
						break;
					}
				}

				if (resultList.size() > 0) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = resultList;
					shareActivity.contactsHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 200;
					shareActivity.contactsHandler.sendMessage(msg);
				}
			} else {
				List<CallRecord> retList = new ArrayList<CallRecord>();
				// 使用已选择的联系人
				if (ContactSelection.selectedContacts.size() != 0) {
					retList.addAll(ContactSelection.selectedContacts.values());
					ArrayList<String> numList = new ArrayList<String>();
					// The session is looked up from the number of the first collected record only,
					// and the result overwrites the activity's sessionId.
					numList.add(retList.get(0).getRemark());
					shareActivity.sessionId = shareActivity.msgDbDao.getSessionIdByContacts(numList, "0", "0");
					Log.d("Orlen", "num" + retList.get(0).getRemark());
					for (CallRecord cr : retList) {
						cr.setCallType(ContactUtils.isInList(shareActivity.localContacts, cr.getRemark()));
					}
					Message msg = new Message();
					msg.what = 100;
					msg.obj = retList;
					shareActivity.contactsHandler.sendMessage(msg);
				}
			}
		}
	}
}
