/*
 * Runnable that runs only when NetworkUtils reports a connection. It refreshes post counts through
 * PostSync and then broadcasts the UP_COUNT action. The broadcast is sent after the refresh call
 * returns; with no connection nothing is refreshed and no broadcast goes out.
 */
package com.rallevel.vxin.dynamic.model;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.utils.NetworkUtils;

public class UpCountSyncTask implements Runnable {
    private Context context;

    public UpCountSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected(context)) {
            PostSync.getInstance().refreshPostsCount(context);
            Intent intent = new Intent(UpCountAction.upCountAction);
            context.sendBroadcast(intent);
        }

    }
}
