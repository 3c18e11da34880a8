/*
 * Posted to the UI thread by SendResultCallback: it stores a progress percentage on the message
 * model and refreshes the chat list so the new value is drawn.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.bean.MessageModel;

class ProgressRunnable implements Runnable {
    final SendResultCallback parent;
    private final MessageModel model;
    private final int progress;

    ProgressRunnable(SendResultCallback parent, MessageModel model, int progress) {
        this.parent = parent;
        this.model = model;
        this.progress = progress;
    }

    @Override
    public void run() {
        model.setProgress(progress);
        parent.fragment.adapter.refresh(parent.fragment.contacts);
    }
}
