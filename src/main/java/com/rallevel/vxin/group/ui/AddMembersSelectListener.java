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

    AddMembersSelectListener(GroupInfoActivity groupinfoactivity)
    {
        activity = groupinfoactivity;
    }

    @Override
    public void onResult(int i)
    {
    }

    @Override
    public void setListener(DialogCallback dialogcallback)
    {
        // Only selected contacts marked enabled are sent.
        ArrayList arraylist = new ArrayList();
        Iterator iterator = AddSysContactActivity.selectedContacts.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            CallRecord callrecord = (CallRecord)AddSysContactActivity.selectedContacts.get(iterator.next());
            if (callrecord.isEnabled())
            {
                arraylist.add(callrecord);
            }
        } while (true);
        ContactGroupManager.getInstance().addGroupMember(activity.context, activity.groupId, arraylist, new AddMembersCallback(this));
        // AddMembersCallback reports to sharedHelper, which is assigned here after the request is
        // sent.
        activity.sharedHelper = dialogcallback;
        // The shared static selection is emptied so the next picker starts with nothing checked.
        AddSysContactActivity.selectedContacts.clear();
    }
}
