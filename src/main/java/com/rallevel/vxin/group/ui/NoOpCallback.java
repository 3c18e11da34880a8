package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

/**
 * Ignores every result; it only holds the activity reference.
 */
class NoOpCallback implements ResultCallback
{
    final GroupInfoActivity activity;

    NoOpCallback(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
    }
}
