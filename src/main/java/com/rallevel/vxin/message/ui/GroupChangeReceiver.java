/*
 * Handles two broadcasts about the activity's own group. A rename updates the title, the stored
 * contact name and the chat fragment's name; a removal shows a toast and closes the activity.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Broadcast receiver for group name changes and group removal */
public class GroupChangeReceiver extends BroadcastReceiver {
    final MessageChatActivity activity;
    
    public GroupChangeReceiver(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE".equals(intent
                .getAction())) {
            String uid = intent.getStringExtra("groupId");
            String groupname = intent.getStringExtra("Group_name");
            // groupId is compared as text with the groupId extra, so broadcasts for other groups,
            // or with no extra, are ignored.
            if (String.valueOf(activity.groupId).equals(uid)) {
                activity.titleView.setText(groupname);
                activity.contactName = groupname;
                // detailsFragment is used here without a check, so it must exist when a rename for
                // this group arrives.
                activity.detailsFragment.setContactName(activity.contactName);
            }
        } else if ("com.callarix.chinamobile.contactscw.GROUPNAME_DEL"
                .equals(intent.getAction())) {
            String uid = intent.getStringExtra("groupId");
            if (String.valueOf(activity.groupId).equals(uid)) {
                Toast.makeText(activity.context, "你已被退出此群组",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }
}
