/*
 * Passes a group-creation API result to AddGroupActivity.handleResponse after casting its data to
 * CreateGroupResult. Data of any other type fails the cast with ClassCastException.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;

class AddGroupCallback implements ResultCallback
{
    final AddGroupActivity activity;

    AddGroupCallback(AddGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        activity.handleResponse
            ((CreateGroupResult)result.getData());
    }
}
