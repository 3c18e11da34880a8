package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class GroupCreateListener implements DialogCallback {
    
    final MessageListFragment owner;

    GroupCreateListener(MessageListFragment fragment){
         owner = fragment;
          }

    @Override
    public void onResult(int result) {

    }

    @Override
    public void setListener(DialogCallback listener) {


        if (ContactSelection.selectedContacts.size() > 0 && ContactSelection.selectedContacts.size() == 1) {
            listener.onResult(0);
            Intent intent = new Intent(owner.getActivity(), MessageChatActivity.class);
            intent.putExtra("sessionType", 0);
            owner.startActivity(intent);
        } else if (ContactSelection.selectedContacts.size() > 1) {

            StringBuilder groupNameBuilder = new StringBuilder();
            StringBuilder tempBuilder = new StringBuilder();
            List<CallRecord> memberList = new ArrayList<CallRecord>();
            Collection<CallRecord> checkedData = ContactSelection.selectedContacts
                    .values();
            boolean isContain = false;
            for (CallRecord call : checkedData) {
                if (!AppConfig.getPhone(owner.getActivity()).equals(call.getRemark())) {
                    memberList.add(call);
                    groupNameBuilder.append(call.getLocation()).append(",");
                } else {
                    tempBuilder = tempBuilder.append(call.getLocation()).append(
                            ",");
                    isContain = true;
                }
            }

            if (!isContain) {
                CallRecord contact = ContactManager.getInstance().findContact(
                        owner.context, AppConfig.getPhone(owner.getActivity()));
                if (contact != null) {
                    tempBuilder = tempBuilder.append(contact.getLocation())
                            .append(",");
                }
            }

            if (groupNameBuilder.length() > 0) {
                if (tempBuilder.length() > 0) {
                    groupNameBuilder = tempBuilder.append(groupNameBuilder);
                }
                groupNameBuilder
                        .deleteCharAt(groupNameBuilder.length() - 1);
            }
            owner.groupName = groupNameBuilder.toString();
            if (groupNameBuilder.toString().length() > 10) {
                owner.groupName = groupNameBuilder.toString().substring(0, 10);
            }
            GroupCreateCallback callback = new GroupCreateCallback(this,  listener);

            ContactGroupManager.getInstance().addGroup(owner.getActivity(), owner.groupName,
                    "", memberList, null, callback);

            AddSysContactActivity.selectedContacts.clear();

        } else {
            return;
        }
    }

}
