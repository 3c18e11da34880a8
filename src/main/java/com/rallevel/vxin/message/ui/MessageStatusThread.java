/*
 * Runs the message status update for the activity's chat id on its own thread, keeping that work
 * off the handler's thread.
 */
package com.rallevel.vxin.message.ui;

class MessageStatusThread extends Thread {
    final MessageChatHandler chatHandler;

    MessageStatusThread(MessageChatHandler handler) {
        chatHandler = handler;
    }

    @Override
    public void run() {
        // String.valueOf turns the chat id into text; the handler starts this thread only when
        // groupId is non-null.
        chatHandler.activity.msgDbDao.updateMessageSendStatus(new StringBuilder(
            String.valueOf(chatHandler.activity.groupId)).toString());
    }
}
