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
    public void onResult(CallbackModel model) {

        owner.activity.groupId=(String) model.getResultData();

        Log.i("Vinice", "create = " + (String) model.getResultData());

    }

    @Override
    public void Download_cb(long total, long current) {

    }
}
