package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Iterator;

class ConferenceSelectListener implements DialogCallback 
{
    final GroupInfoActivity activity;

    ConferenceSelectListener(GroupInfoActivity activity)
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
        // The dialog callback gets 0 before any check, so it is told 0 even when the count check
        // below rejects the selection.
        listener.onResult(0);
        Iterator iterator = AddSysContactActivity.selectedContacts.entrySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            // 排除当前用户自己的号码
            if (!((String)entry.getKey()).equals(AppConfig.getPhone(activity.context)))
            {
                activity.selectedMembers.add((CallRecord)entry.getValue());
            }
        } while (true);
        // The shared selection is emptied whether or not the call starts.
        AddSysContactActivity.selectedContacts.clear();
        // More than 8 remaining members rejects the selection, and exactly 8 passes. For example,
        // 9 picks that include the user's own number leave 8 and go ahead.
        if (activity.selectedMembers.size() > 8)
        {
            activity.showToast("\u9009\u62E9\u4EBA\u6570\u91CF\u8D85\u8FC7\u6700\u5927\u4EBA\u6570\u9650\u52368\u4EBA");
            activity.selectedMembers.clear();
            return;
        } else
        {
            Intent intent = new Intent(activity.context, ConferenceCallActivity.class);
            intent.putExtra("selContacts", activity.selectedMembers);
            activity.startActivity(intent);
            activity.selectedMembers.clear();
            return;
        }
    }
}
