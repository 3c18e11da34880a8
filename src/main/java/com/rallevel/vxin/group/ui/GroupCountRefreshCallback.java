package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupCountRefreshCallback implements ResultCallback 
{
    final GroupInfoActivity activity;

    GroupCountRefreshCallback(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Ignores the result code. It refreshes the title and count from current state, then reloads
     * the group details.
     */
    @Override
    public void onResult(ApiResult result)
    {
        activity.setTitleText(activity.groupName);
        activity.memberCountText.setText(activity.members.size() + "\u4EBA");
        activity.fetchGroupDetails();
    }
}
