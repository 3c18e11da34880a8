/*
 * Finishes the reload that message code 200 starts. When the group fetch answers, it rereads the
 * session's records and posts them to the chat handler as code 100, which rebuilds the screen.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.GlobalContext;

import java.util.List;

class ReloadMessagesCallback implements ResultCallback {
    final MessageChatHandler chatHandler;

    ReloadMessagesCallback(MessageChatHandler handler) {
        chatHandler = handler;
    }

    @Override
    public void onResult(ApiResult result) {
        // The ApiResult is ignored, so the records are reread whether or not the fetch succeeded;
        // unlike case 0, an empty list is still posted.
        List messageList = ContactGroupManager.getInstance().getGroupMembersList(
            GlobalContext.getContext(), chatHandler.activity.sessionId);
        Message message = new Message();
        message.what = 100;
        message.obj = messageList;
        chatHandler.activity.chatHandler.sendMessage(message);
    }
}
