/*
 * Forwards chosen messages after the user picks contacts from the shared ContactSelection. With
 * one contact it opens MessageChatActivity as a session type 0 chat carrying the messages. With
 * several it builds a group name from member names and asks ContactGroupManager to create the
 * group, handing the outcome to ChatCreateCallback, which opens the chat. An empty selection only
 * gets cleared.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;

/**
 * ClassName:ForwardCallback <br/>
 * Function: 转发回调 <br/>
 */
class ForwardCallback implements DialogCallback {

    final ChatFragment fragment;
    private final MessageModel model;
    private final ArrayList list;

    ForwardCallback(ChatFragment fragment, MessageModel model, ArrayList list) {
        this.fragment = fragment;
        this.model = model;
        this.list = list;
    }

    @Override
    public void setListener(DialogCallback cb) {
        if (ContactSelection.selectedContacts.size() > 0) {
            if (ContactSelection.selectedContacts.size() == 1) {
                cb.onResult(0);
                Intent i = new Intent(fragment.getActivity(), MessageChatActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("sessionType", 0);
                i.putExtra("resend_type", model.getCategory());
                i.putExtra("resend_MsgModelList", list);
                fragment.startActivity(i);
                // The chat reads its contact from the selection and clears it there.
                return;
            } else if (ContactSelection.selectedContacts.size() > 1) {
                StringBuilder memberBuilder = new StringBuilder();
                StringBuilder ownBuilder = new StringBuilder();
                // This local list shadows the field: it holds the group members to add, while
                // this.list still holds the messages passed on to ChatCreateCallback.
                ArrayList<CallRecord> list = new ArrayList<CallRecord>();
                boolean hasSelf = false;
                for (CallRecord record : ContactSelection.selectedContacts.values()) {
                    // A record whose remark equals the user's own phone counts as the user: its
                    // name goes to ownBuilder and it is not added as a member.
                    if (!AppConfig.getPhone(fragment.getActivity()).equals(
                            record.getRemark())) {
                        list.add(record);
                        memberBuilder.append(record.getLocation()).append(",");//名字
                    } else {
                        ownBuilder = ownBuilder.append(record.getLocation()).append(",");
                        hasSelf = true;
                    }
                }
                // When the user was not picked, the user's own name is looked up by phone so it
                // still leads the group name.
                if (!hasSelf) {
                    CallRecord record = ContactManager.getInstance().getContact(
                            fragment.getActivity(), AppConfig.getPhone(fragment.getActivity()));
                    if (record != null) {
                        ownBuilder = ownBuilder.append(record.getLocation()).append(",");
                    }
                }
                // Names are joined as own name then members, and the trailing comma is dropped,
                // e.g. own name A with members B and C gives A,B,C; if every pick is the user,
                // memberBuilder stays empty and so does the group name.
                if (memberBuilder.length() > 0) {
                    if (ownBuilder.length() > 0) {
                        memberBuilder = ownBuilder.append(memberBuilder);
                    }
                    memberBuilder.deleteCharAt(memberBuilder.length() - 1);
                }
                String groupName = null;
                // The name is cut to its first 10 characters, so A,B,C stays whole while a
                // 14-character list keeps only 10.
                if (memberBuilder.toString().length() > 10) {
                    groupName = memberBuilder.toString().substring(0, 10);
                } else {
                    groupName = memberBuilder.toString();
                }
                ChatCreateCallback callback = new ChatCreateCallback(ForwardCallback.this, cb,
                        groupName, model, this.list);
                ContactGroupManager.getInstance().addGroup(fragment.getActivity(),
                        groupName,
                        "",
                        list, null,
                        callback);
            }
        }
        ContactSelection.selectedContacts.clear();
    }

    @Override
    public void onResult(int result) {

    }

}
