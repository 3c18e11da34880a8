package com.rallevel.vxin.group.ui;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;

import java.util.ArrayList;
import java.util.Iterator;

class AddMembersSelectListener implements DialogCallback 
{
    final GroupInfoActivity activity;

    AddMembersSelectListener(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int result)
    {
    }

    @Override
    public void setListener(DialogCallback listener)
    {
        // Only selected contacts marked enabled are sent.
        ArrayList members = new ArrayList();
        Iterator iterator = AddSysContactActivity.selectedContacts.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            CallRecord member = AddSysContactActivity.selectedContacts.get(iterator.next());
            if (member.isEnabled())
            {
                members.add(member);
            }
        } while (true);
        ContactGroupManager.getInstance().addGroupMember(activity.context, activity.groupId, members, new AddMembersCallback(this));
        // AddMembersCallback reports to sharedHelper, which is assigned here after the request is
        // sent.
        activity.sharedHelper = listener;
        // The shared static selection is emptied so the next picker starts with nothing checked.
        AddSysContactActivity.selectedContacts.clear();
    }
}
