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

    MemberListCallback(GroupInfoActivity groupinfoactivity)
    {
        activity = groupinfoactivity;
    }

    @Override
    public void onResult(ApiResult apiresult)
    {
        if (apiresult.getCode() == 0 || apiresult.getCode() == 3)
        {
            // On codes 0 and 3, the data is read as a list of CallRecord.
            ArrayList arraylist = (ArrayList)apiresult.getData();
            List list = ContactHelper.getInstallPhones(activity.context);
            List list1 = GroupDao.getInstance(activity.context).getInstalledAccounts();
            List list2 = DatabaseHelper.getInstance().getCompanyNumbers();
            CallRecord callrecord;
            // The loop body only advances to the next record. The update clause marks each record
            // installed when its remark appears in any of the three lists.
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); callrecord.setCallType(ContactUtils.isInAnyList(list1, list2, list, callrecord.getRemark())))
            {
                callrecord = (CallRecord)iterator.next();
            }

            // The member count text is the list size plus a suffix.
            activity.memberCountText.setText((new StringBuilder(String.valueOf(arraylist.size()))).append("\u4EBA").toString());
            // Members are replaced wholesale, not merged, before the heads are redrawn.
            activity.members.clear();
            activity.members.addAll(arraylist);
            activity.showMemberHeads();
            return;
        } else
        {
            activity.showLongToast(GroupErrorMessages.getErrorMessage(apiresult.getCode()));
            return;
        }
    }
}
