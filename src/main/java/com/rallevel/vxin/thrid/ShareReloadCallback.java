package com.rallevel.vxin.thrid;

import android.os.Message;

import com.rallevel.vxin.GlobalContext;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;

class ShareReloadCallback implements ResultCallback {
    ShareReloadCallback(ShareMsgHandler msgHandler) {
        handler = msgHandler;
    }

    @Override
    public void onResult(ApiResult result) {
        List members = ContactGroupManager.getInstance().getGroupMembersList(
                GlobalContext.getContext(), handler.shareActivity.sessionId);

        Message message = new Message();
        message.what = 100;
        message.obj = members;
        handler.shareActivity.dataHandler.sendMessage(message);
    }
    final ShareMsgHandler handler;
}
