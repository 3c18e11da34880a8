package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MemberListCallback implements ResultCallback 
{
    final GroupInfoActivity activity;

    MemberListCallback(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        if (result.getCode() == 0 || result.getCode() == 3)
        {
            // On codes 0 and 3, the data is read as a list of CallRecord.
            ArrayList members = (ArrayList)result.getData();
            List installPhones = ContactHelper.getInstallPhones(activity.context);
            List installedAccounts = GroupDao.getInstance(activity.context).getInstalledAccounts();
            List companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();
            CallRecord member;
            // The loop body only advances to the next record. The update clause marks each record
            // installed when its remark appears in any of the three lists.
            for (Iterator iterator = members.iterator(); iterator.hasNext(); member.setCallType(ContactUtils.isInAnyList(installedAccounts, companyNumbers, installPhones, member.getRemark())))
            {
                member = (CallRecord)iterator.next();
            }

            // The member count text is the list size plus a suffix.
            activity.memberCountText.setText(members.size() + "\u4EBA");
            // Members are replaced wholesale, not merged, before the heads are redrawn.
            activity.members.clear();
            activity.members.addAll(members);
            activity.showMemberHeads();
            return;
        } else
        {
            activity.showLongToast(GroupErrorMessages.getErrorMessage(result.getCode()));
            return;
        }
    }
}
