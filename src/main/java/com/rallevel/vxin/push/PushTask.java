/*
 * Runs the receiver's stored message through MessageHandler on an executor thread, using the
 * receiver's handler and context.
 */
package com.rallevel.vxin.push;

public class PushTask implements Runnable {
    final PushMessageReceiver receiver;

    PushTask(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        new com.rallevel.vxin.message.utils.MessageHandler(receiver.handler,receiver.context).handleReceivedMessage(receiver.messageContent);
    }
}
