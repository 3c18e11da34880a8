/*
 * Finishes the chat activity it was built with when a broadcast's action is exactly
 * closeActivityFlag; any other action, including a null one, is ignored.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Broadcast receiver for close activity action */
public class CloseActivityReceiver extends BroadcastReceiver {
    final MessageChatActivity activity;
    
    public CloseActivityReceiver(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("closeActivityFlag".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
