package com.rallevel.vxin.message.ui;

import android.text.TextUtils;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

/** Callback for checking online status */
class OnlineStatusCallback implements ChatCallback {
    final MessageChatActivity activity;
    
    OnlineStatusCallback(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void Download_cb(long max, long progress) {
        // No-op
    }
    
    @Override
    public void onResult(CallbackModel model) {
        // The result data must be a non-null Boolean. The state is cached as "1" or "0" under
        // "Online" + phoneNum with 60 passed along, and the title gets the matching suffix after
        // the name, or after the address when there is no name.
        String name = TextUtils.isEmpty(activity.contactName) ? activity.contactAddress : activity.contactName;
        if ((Boolean) model.getResultData()) {
            activity.settings.putStringWithExpiry("Online" + activity.phoneNum, "1", 60);
            activity.titleView.setText(name + "(在线)");
        } else {
            activity.settings.putStringWithExpiry("Online" + activity.phoneNum, "0", 60);
            activity.titleView.setText(name + "(离线)");
        }
    }
}
