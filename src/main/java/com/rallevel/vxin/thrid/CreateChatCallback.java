package com.rallevel.vxin.thrid;

import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class CreateChatCallback implements ChatCallback {
    CreateChatCallback(ShareMsgHandler msgHandler) {
        handler = msgHandler;
    }

    @Override
    public void Download_cb(long percent, long recesiveData) {

    }

    @Override
    public void onResult(CallbackModel result) {
        handler.shareActivity.chatId = ((String) result.getResultData());
        Log.i("Vinice", "create = " + ((String) result.getResultData()));
    }

    final ShareMsgHandler handler;
}
