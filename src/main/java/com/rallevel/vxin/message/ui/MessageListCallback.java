/*
 * Receives the message list for a chat, refreshes the activity's chatList and sends code 32 to
 * updateHandler, with the position to highlight in arg1, so the chat is redrawn. When built with
 * updateSession, it also writes the last message back to the session list in msgDbDao, or a
 * placeholder when the chat is empty.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;
import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;

/** Callback for fetching messages */
class MessageListCallback implements ChatCallback {
    final MessageChatActivity activity;
    private final int position;
    private final boolean updateSession;
    private final String sessionId;
    
    MessageListCallback(MessageChatActivity activity,
            int position, boolean updateSession, String sessionId) {
        this.activity = activity;
        this.position = position;
        this.updateSession = updateSession;
        this.sessionId = sessionId;
    }
    
    @Override
    public void Download_cb(long max, long progress) {
        // No-op
    }
    
    @Override
    public void onResult(CallbackModel model) {
        Message message = new Message();
        message.what = 32;
        // The result data must be an ArrayList of MessageModel.
        ArrayList<MessageModel> finalMsgList = (ArrayList<MessageModel>) model
                .getResultData();
        if (activity.chatList == null) {
            activity.chatList = new ArrayList<MessageModel>();
        }
        // Clearing and refilling keeps the same list object, which ChatHandler hands to the chat
        // fragment.
        activity.chatList.clear();
        activity.chatList.addAll(finalMsgList);
        Log.d("Vinice", "msg size :" + activity.chatList.size());
        message.arg1 = position;
        activity.updateHandler.sendMessage(message);
        
        if (updateSession) {
            MessageModel lastMsg;
            String remark = null;
            if (activity.chatList.size() > 0) {
                lastMsg = activity.chatList.get(activity.chatList.size() - 1);
                // Only group chats get a remark: the name resolved for the last sender, or the raw
                // sender id when no name is found. One-to-one chats pass null.
                if (activity.sessionType == 1 && lastMsg.getWho() != null) {
                    remark = activity.contactNameResolver.lookupNameFallback(lastMsg.getWho());
                    if (remark == null) {
                        remark = lastMsg.getWho();
                    }
                }
            } else {
                // An empty chat records a placeholder with the current time and this callback's
                // session id.
                lastMsg = new MessageModel();
                lastMsg.setTime(System.currentTimeMillis());
                lastMsg.setSessionId(sessionId);
                lastMsg.setContent("无记录");
            }
            activity.msgDbDao.updateSessionListBySessionId(lastMsg, remark);
        }
    }
}
