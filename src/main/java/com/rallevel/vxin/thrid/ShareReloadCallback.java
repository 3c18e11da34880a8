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
        List l = ContactGroupManager.getInstance().getGroupMembersList(
                GlobalContext.getContext(), handler.shareActivity.sessionId);

        Message m = new Message();
        m.what = 100;
        m.obj = l;
        handler.shareActivity.dataHandler.sendMessage(m);
    }
    final ShareMsgHandler handler;
}
