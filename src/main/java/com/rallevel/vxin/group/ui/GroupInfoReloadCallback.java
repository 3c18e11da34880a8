package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

class GroupInfoReloadCallback implements ResultCallback 
{
    final GroupInfoActivity activity;

    GroupInfoReloadCallback(GroupInfoActivity groupinfoactivity)
    {
        activity = groupinfoactivity;
    }

    @Override
    public void onResult(ApiResult apiresult)
    {
        // Codes 0 and 3 re-fetch the members and then the group details. Other codes only show the
        // mapped error.
        if (apiresult.getCode() == 0 || apiresult.getCode() == 3)
        {
            activity.fetchGroupMembers();
            activity.fetchGroupDetails();
            return;
        } else
        {
            activity.showLongToast(GroupErrorMessages.getErrorMessage(apiresult.getCode()));
            return;
        }
    }
}
