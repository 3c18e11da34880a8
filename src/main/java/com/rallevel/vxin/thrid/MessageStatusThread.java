package com.rallevel.vxin.thrid;

class MessageStatusThread extends Thread {
    MessageStatusThread(ShareMsgHandler msgHandler) {
        handler = msgHandler;
    }

    @Override
    public void run() {
        handler.shareActivity.msgDbDao
                .updateMessageSendStatus((new StringBuilder())
                        .append(handler.shareActivity.chatId)
                        .toString());
    }

    final ShareMsgHandler handler;
}
