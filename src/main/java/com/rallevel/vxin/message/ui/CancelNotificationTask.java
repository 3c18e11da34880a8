/*
 * Timer task that, when run, cancels the notification posted under id 520, the same id
 * SendResultCallback uses for its send-failure notice.
 */
package com.rallevel.vxin.message.ui;

import android.app.NotificationManager;

import java.util.TimerTask;

class CancelNotificationTask extends TimerTask {
    private final NotificationManager manager;
    final MessageReceiver parent;

    CancelNotificationTask(MessageReceiver parent, NotificationManager manager) {
        this.parent = parent;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.cancel(520);
    }
}
