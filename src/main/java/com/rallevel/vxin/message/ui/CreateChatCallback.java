package com.rallevel.vxin.message.ui;

import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

/**
 * Stores the chat API result on the owning handler's activity as groupId (the local chat id). The result data is
 * cast to String, and download progress is ignored.
 */
class CreateChatCallback implements ChatCallback {
    CreateChatCallback (MessageChatHandler h) {
        owner = h;
    }

    final MessageChatHandler owner;

    @Override
    public void onResult(CallbackModel t) {

        owner.activity.groupId=(String) t.getResultData();

        Log.i("Vinice", "create = " + (String) t.getResultData());

    }

    @Override
    public void Download_cb(long l, long l1) {

    }
}
