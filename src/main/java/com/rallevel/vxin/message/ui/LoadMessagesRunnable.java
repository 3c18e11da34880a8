/*
 * Finds the people in the current chat and posts them to the activity's chatHandler: code 100
 * carries a list, and code 200 means none was found. A group session takes its members from
 * ContactGroupManager. A known one-to-one session looks up its contact in the message database. A
 * new one-to-one chat takes the shared ContactSelection and stores the session id that the first
 * contact maps to.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;
import android.util.Log;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.ContactSelection;
import com.callarix.message.bean.ContactModel;

import java.util.ArrayList;
import java.util.List;

class LoadMessagesRunnable implements Runnable {
    final MessageChatActivity activity;
    
    LoadMessagesRunnable(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Log.d("Vinice", "run");
        List<ContactModel> contacts;
        // Only a session with a session id and type 1 is treated as a group; every other case
        // takes the one-to-one path.
        if (activity.sessionId != null && activity.sessionType == 1) {
            List list = ContactGroupManager.getInstance()
                    .getGroupMembersList(activity.context, activity.sessionId);
            if (list.size() > 0) {
                Message callbackMessage = new Message();
                callbackMessage.what = 100;
                callbackMessage.obj = list;
                activity.chatHandler.sendMessage(callbackMessage);
            } else {
                Message callbackMessage = new Message();
                callbackMessage.what = 200;
                activity.chatHandler.sendMessage(callbackMessage);
            }
        } else {
            Log.d("Vinice", "single");
            if (activity.groupId != null && activity.sessionType == 0) {
                contacts = activity.msgDbDao.getContactBySessionId(activity.groupId + "");
                List<CallRecord> recorders = new ArrayList<CallRecord>();

                for (ContactModel contact : contacts) {
                    CallRecord record = new CallRecord();
                    record.setLocation(contact.getName());
                    record.setRemark(contact.getPhoneNum());
                    // Only one contact is kept: the only entry, or the first whose name or phone
                    // equals contactName. contactName must be non-null when there is more than one
                    // entry.
                    if (contacts.size() == 1 ||
                            activity.contactName.equals(contact.getName()) ||
                            activity.contactName.equals(contact.getPhoneNum())) {
                        recorders.add(record);
                        break;
                    }
                }

                // A session whose entries all differ from contactName still reports 200.
                if (recorders.size() > 0) {
                    Message callbackMessage = new Message();
                    callbackMessage.what = 100;
                    callbackMessage.obj = recorders;
                    activity.chatHandler.sendMessage(callbackMessage);
                } else {
                    Message callbackMessage = new Message();
                    callbackMessage.what = 200;
                    activity.chatHandler.sendMessage(callbackMessage);
                }
            } else {
                // When nothing is selected, no message is sent at all.
                List<CallRecord> selected = new ArrayList<CallRecord>();
                if (ContactSelection.selectedContacts.size() != 0) {
                    selected.addAll(ContactSelection.selectedContacts.values());
                    List<String> list = new ArrayList<String>();
                    // Only the first selected contact, in the map's iteration order, sets groupId,
                    // but every selected record is posted.
                    list.add(selected.get(0).getRemark());
                    activity.groupId = activity.msgDbDao.getSessionIdByContacts(
                            list, "0", "0");
                    Log.d("Vinice", "num" + selected.get(0).getRemark());
                    Message callbackMessage = new Message();
                    callbackMessage.what = 100;
                    callbackMessage.obj = selected;
                    activity.chatHandler.sendMessage(callbackMessage);
                }
            }
        }
    }
}
