/*
 * Rebuilds AddGroupActivity's member list from the contacts picked in AddSysContactActivity, then
 * refreshes the adapter and the title. The shared static selection map is cleared at the end, so
 * each selection is used once.
 */
package com.rallevel.vxin.group.ui;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.Map;

class AddGroupSelectCallback implements DialogCallback
{
    final AddGroupActivity activity;

    AddGroupSelectCallback(AddGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void setListener(DialogCallback listener)
    {
        // Reports 0 to the passed listener before any list work.
        listener.onResult(0);
        activity.members.clear();
        
        for (Map.Entry entry: AddSysContactActivity.selectedContacts.entrySet())
        {
            // Map keys are compared with the user's own phone from AppConfig, so the current user
            // is never added as a member.
            if (!((String) entry.getKey()).equals(AppConfig.getPhone(activity.context)))
                activity.members.add((CallRecord) entry.getValue());
        }

        // The blank record is appended last and is counted by members.size(), so picking 2 other
        // contacts shows 3 in the title.
        CallRecord addContact = new CallRecord();
        activity.members.add(addContact);
        
        activity.memberAdapter.updateItems(activity.members, true);
        
        // Only the count substring is highlighted, using the group_count color over white.
        activity.setTitle(StringUtils2.highlightText(activity.context, 
                String.valueOf(activity.members.size()), "创建群组  " + activity.members.size(), 
                R.color.group_count, R.color.white));
        AddSysContactActivity.selectedContacts.clear();
    }

    /**
     * Intentionally empty; the selection work happens in setListener.
     */
    @Override
    public void onResult(int result)
    {
        
    }
}
