package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

class GroupInfoReloadCallback implements ResultCallback 
{
    final GroupInfoActivity activity;

    GroupInfoReloadCallback(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // Codes 0 and 3 re-fetch the members and then the group details. Other codes only show the
        // mapped error.
        if (result.getCode() == 0 || result.getCode() == 3)
        {
            activity.fetchGroupMembers();
            activity.fetchGroupDetails();
            return;
        } else
        {
            activity.showLongToast(GroupErrorMessages.getErrorMessage(result.getCode()));
            return;
        }
    }
}
