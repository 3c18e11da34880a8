package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.ArrayList;

class AddMembersCallback implements ResultCallback 
{
    final AddMembersSelectListener selectListener;

    AddMembersCallback(AddMembersSelectListener selectListener)
    {
        this.selectListener = selectListener;
    }

    @Override
    public void onResult(ApiResult result)
    {
        int flag;
        // Code 3 closes the screen instead of refreshing members.
        if (result.getCode() == 3)
        {
            selectListener.activity.showToast("\u7FA4\u7EC4\u5DF2\u88AB\u5220\u9664");
            selectListener.activity.finish();
            flag = 0;
        } else
        if (result.getCode() == -8)
        {
            selectListener.activity.showToast("\u6DFB\u52A0\u5931\u8D25");
            flag = 0;
        } else
        if (result.getCode() == 0)
        {
            selectListener.activity.showToast("\u6DFB\u52A0\u6210\u529F");
            // On code 0, the response data replaces the whole member list.
            ArrayList members = (ArrayList)result.getData();
            selectListener.activity.members.clear();
            selectListener.activity.members.addAll(members);
            selectListener.activity.showMemberHeads();
            flag = 0;
        } else
        {
            selectListener.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
            flag = 1;
        }
        // The dialog callback gets 0 for codes 3, -8 and 0, and 1 for every other code.
        if (selectListener.activity.sharedHelper != null)
        {
            selectListener.activity.sharedHelper.onResult(flag);
        }
        // The count is refreshed for every outcome, including after finish on code 3.
        selectListener.activity.memberCountText.setText(selectListener.activity.members.size() + "\u4EBA");
    }
}
