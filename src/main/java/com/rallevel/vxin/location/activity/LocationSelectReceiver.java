/*
 * Reacts to two broadcast actions for LocationSelectActivity. When an announcement result reports
 * "成功", it reloads the list with loadMode 1. A praise change from the detail screen updates the
 * matching post's top flag and praise count in postList. Any other action is ignored.
 */
package com.rallevel.vxin.location.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskData;

public class LocationSelectReceiver extends BroadcastReceiver {
    final LocationSelectActivity activity;

    public LocationSelectReceiver(LocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {
            // A missing "backRetmessage" extra yields null, and contains then throws
            // NullPointerException.
            String result = intent.getStringExtra("backRetmessage");
            if (result.contains("成功")) {
                activity.loadMode = 1;
                activity.reloadPosts(false);
            }
        } else if ("com.rallevel.vxin.location.activity.LocationTaskDetail".equals(intent.getAction())) {
            String postId = intent.getStringExtra("postId");
            // getExtras returns null for an intent with no extras at all, which would throw here.
            boolean praise = intent.getExtras().getBoolean("praise");
            int position = 0;
            boolean find = false;
            // Linear search by post ID. Only the first match is updated, and an unknown ID changes
            // nothing.
            for (int i = 0; i < activity.postList.size(); i++) {
                if (((TaskData) activity.postList.get(i)).getPostId().equals(postId)) {
                    position = i;
                    find = true;
                    break;
                }
            }
            if (find == true) {
                if (praise == true) {
                    ((TaskData) activity.postList.get(position)).setTop(true);
                    // The praise count is stored as text: "5" becomes "6" on praise and "4" on
                    // unpraise. A non-numeric count makes parseInt throw NumberFormatException,
                    // which nothing here catches.
                    int topCount = Integer.parseInt(((TaskData) activity.postList.get(position)).getTotalPraise());
                    topCount++;
                    ((TaskData) activity.postList.get(position)).setTotalPraise(topCount + "");
                } else {
                    ((TaskData) activity.postList.get(position)).setTop(false);
                    int topCount = Integer.parseInt(((TaskData) activity.postList.get(position)).getTotalPraise());
                    topCount--;
                    ((TaskData) activity.postList.get(position)).setTotalPraise(topCount + "");
                }
            }
        } else {
            return;
        }
    }

}
