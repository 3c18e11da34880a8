package com.rallevel.vxin.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.dynamic.model.UpCountAction;

public class DynamicRefreshReceiver extends BroadcastReceiver 
{
    final GroupDynamicListActivity activity;

    public DynamicRefreshReceiver(GroupDynamicListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored, as are broadcasts that arrive before the adapter exists. This
        // only redraws the data the adapter already holds.
        if (UpCountAction.upCountAction.equals(intent.getAction()) && activity.dynamicAdapter != null)
        {
            activity.dynamicAdapter.notifyDataSetChanged();
        }
    }
}
