/*
 * Handler, tied to the looper of the thread that creates it, that shows call records carried in
 * msg.obj and then refreshes the search views.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SearchResultHandler extends Handler
{
    final SearchMemberActivity activity;

    SearchResultHandler(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        List results = (List) msg.obj;
        // msg.obj must be a non-null List. An empty list skips showCallRecords but still
        // refreshes.
        if (results.size() > 0)
            activity.showCallRecords(results);
        activity.refreshViews();
    }
}
