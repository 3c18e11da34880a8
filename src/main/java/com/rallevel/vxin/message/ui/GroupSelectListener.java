/*
 * Acts on the contacts picked in the shared ContactSelection and forwards MessageFileActivity's
 * selected messages to the resulting chat. With one contact it opens a one-to-one chat directly.
 * With several it builds a group name and asks ContactGroupManager to create the group, and
 * SessionCreateCallback takes the next step. The selection is cleared at the end, except on the
 * one-contact path, which returns early.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Listener for contact selection */
class GroupSelectListener implements DialogCallback {
    final MessageFileActivity activity;
    
    GroupSelectListener(MessageFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(int flag) {
        // No-op
    }
    
    @Override
    public void setListener(DialogCallback listener) {
        if (ContactSelection.selectedContacts.size() > 0
                && ContactSelection.selectedContacts.size() == 1) {
            // The listener gets 0 first; the static file state is reset only after startActivity
            // has been called with the list.
            listener.onResult(0);
            Intent intent = new Intent(activity, MessageChatActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sessionType", 0);
            intent.putExtra("resend_type", 5);
            intent.putExtra("resend_MsgModelList", MessageFileActivity.selectedItems);
            activity.startActivity(intent);
            MessageFileActivity.resultChanged = false;
            MessageFileActivity.editMode = false;
            MessageFileActivity.selectedItems.clear();
            activity.finish();
            // The chat reads its contact from the selection and clears it there.
            return;
        } else if (ContactSelection.selectedContacts.size() > 1) {
            StringBuilder strBuff = new StringBuilder();
            StringBuilder cuBuff = new StringBuilder();
            List<CallRecord> contanctActor = new ArrayList<CallRecord>();
            boolean check = false;
            
            Iterator<CallRecord> it = ContactSelection.selectedContacts.values().iterator();
            while (it.hasNext()) {
                // In these records the location holds the display name and the remark holds the
                // phone number, as LoadMessagesRunnable fills them; the user's own entry is kept
                // out of the member list.
                CallRecord cr = it.next();
                
                if (!AppConfig.getPhone(activity).equals(cr.getRemark())) {
                    contanctActor.add(cr);
                    strBuff.append(cr.getLocation()).append(",");
                } else {
                    cuBuff = cuBuff.append(cr.getLocation()).append(",");
                    check = true;
                }
            }
            
            // If the user was not among the picks, their contact is looked up so their name still
            // comes first in the group name; if no contact is found, nothing is added.
            if (!check) {
                CallRecord self = ContactManager.getInstance().getContactByPhone(activity,
                        AppConfig.getPhone(activity));
                if (self != null) {
                    cuBuff = cuBuff.append(self.getLocation()).append(",");
                }
            }
            
            // The user's names go first and the trailing comma is dropped: "Ann," and "Bob,Carl,"
            // join to "Ann,Bob,Carl". If only the user was picked, strBuff stays empty and so does
            // the group name.
            if (strBuff.length() > 0) {
                if (cuBuff.length() > 0) {
                    strBuff = cuBuff.append(strBuff);
                }
                strBuff.deleteCharAt(strBuff.length() - 1);
            }
            
            int len = 10;
            String groupName;
            String sessionId = "";
            // Names longer than 10 characters are cut: "Ann,Bob,Carl" (12) becomes "Ann,Bob,Ca".
            if (strBuff.toString().length() > len) {
                groupName = strBuff.toString().substring(0, len);
            } else {
                groupName = strBuff.toString();
            }
            
            ResultCallback resultCallback = new SessionCreateCallback(
                    this, listener, groupName);
            // The session id is passed empty and the member list leaves out the user; the
            // selection below is cleared as soon as this call returns.
            ContactGroupManager.getInstance().addGroup(activity, groupName,
                    sessionId, contanctActor, null, resultCallback);
        }
        // Runs in every other branch, including when nothing was selected.
        ContactSelection.selectedContacts.clear();
    }
}
