/*
 * Handles the reply to the group creation that GroupSelectListener starts. The dialog listener is
 * told 0 first, whatever the outcome. Code 0 then opens the new group chat, code 2 opens the
 * stored group with the same name, and other outcomes show a toast. Opening a chat passes the
 * selected messages for resending, resets MessageFileActivity's static state, clears the contact
 * selection and finishes the file activity.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class SessionCreateCallback implements ResultCallback {
    final GroupSelectListener parent;
    private final DialogCallback listener;
    private final String groupName;
    
    SessionCreateCallback(GroupSelectListener parent, DialogCallback listener,
            String groupName) {
        this.parent = parent;
        this.listener = listener;
        this.groupName = groupName;
    }
    
    @Override
    public void onResult(ApiResult result) {
        listener.onResult(0);
        CreateGroupResult r = (CreateGroupResult) result
                .getData();
        if (r != null && r.getCode() == 0) {
            // The new chat is a group session of type 1, named with the shortened group name;
            // resend_type 5 is the same value the one-to-one path in GroupSelectListener uses.
            String sessionid = r.getSessionId();
            Intent intent = new Intent(parent.activity, MessageChatActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sessionId", sessionid);
            intent.putExtra("contactName", groupName);
            intent.putExtra("sessionType", 1);
            intent.putExtra("resend_type", 5);
            intent.putExtra("resend_MsgModelList",
                    MessageFileActivity.selectedItems);
            parent.activity.startActivity(intent);
            MessageFileActivity.resultChanged = false;
            MessageFileActivity.editMode = false;
            MessageFileActivity.selectedItems.clear();
            ContactSelection.selectedContacts.clear();
            parent.activity.finish();
        } else if (r != null && r.getCode() == 2) {
            List<GroupEntry> groupEntryList = ContactDataSource.getInstance(parent.activity)
                    .getGroups();
            // The first stored group whose name equals groupName is opened, with its id as text;
            // if none matches, nothing happens after the listener call.
            for (GroupEntry entry : groupEntryList) {
                if (entry.getName().equals(groupName)) {
                    String sessionId = entry.getId() + "";
                    Intent intent = new Intent(parent.activity,
                            MessageChatActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sessionId", sessionId);
                    intent.putExtra("contactName", groupName);
                    intent.putExtra("sessionType", 1);
                    intent.putExtra("resend_type", 5);
                    intent.putExtra("resend_MsgModelList",
                            MessageFileActivity.selectedItems);
                    parent.activity.startActivity(intent);
                    MessageFileActivity.resultChanged = false;
                    MessageFileActivity.editMode = false;
                    MessageFileActivity.selectedItems.clear();
                    ContactSelection.selectedContacts.clear();
                    parent.activity.finish();
                    break;
                }
            }
        } else if (r != null && r.getCode() == 100) {
            // Code 100 has its own toast; null data and every other code fall through to the
            // general failure toast below.
            ToastUtils.show(parent.activity, "网络异常");
        } else {
            ToastUtils.show(parent.activity, "创建群组失败");
        }
    }
}
