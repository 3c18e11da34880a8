/*
 * Hands one raw SIP chat payload to a worker thread, where a new MessageHandler built on
 * SipPushDispatcher's shared handler processes it.
 */
package com.rallevel.vxin.push;

import android.content.Context;

import com.rallevel.vxin.message.utils.MessageHandler;

public class SipMessageTask implements Runnable {
    private final Context context;
    private final String message;
    
    SipMessageTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }
    
    @Override
    public void run() {
        MessageHandler messageHandler = new MessageHandler(SipPushDispatcher.handler, context);
        messageHandler.handleReceivedMessage(this.message);
    }
}
