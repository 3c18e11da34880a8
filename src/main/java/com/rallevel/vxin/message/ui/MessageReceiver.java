/*
 * Receiver for new-message and status broadcasts while a chat is open; broadcasts for other groups
 * are ignored. When the broadcast's groupId matches the fragment's, it marks the session read and
 * either updates a message status in place or appends the new message, then refreshes the list. It
 * may also queue a SendStatusRunnable, cancels notification 520 two seconds later and runs
 * MarkReadTask to mark the group read and reload sessions.
 */
package com.rallevel.vxin.message.ui;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.message.task.SendStatusRunnable;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageReceiver extends BroadcastReceiver {

    final ChatFragment fragment;

    public MessageReceiver(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onReceive(final Context context, Intent intent) {
        if ("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            final String groupId = intent.getStringExtra("groupId");
            int currentThreadId = intent.getIntExtra("threadId", -1);
            final long receiverTime = intent.getLongExtra("receiverTime", -1);
            final int status = intent.getIntExtra("status", -1);
            final MessageModel m = (MessageModel) intent.getSerializableExtra("model");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
            ComponentName cn = rti.get(0).topActivity;
            // groupId is dereferenced directly, so the broadcast must carry a groupId extra.
            if (groupId.equals(fragment.groupId)) {
                fragment.msgDao.updateMessageReadStatus(String.valueOf(fragment.sessionId));
                fragment.pageSize++;
                // A nonzero status updates an already shown message, and each message with the
                // same id takes the new status; a missing status extra defaults to -1 and also
                // lands here.
                if (status != 0) {
                    for (MessageModel model : (ArrayList<MessageModel>) fragment.messages) {
                        if (m != null && model.getMessageId().equals(m.getMessageId())) {
                            model.setMsgStatus(status);
                        }
                    }
                    fragment.adapter.refresh(fragment.contacts);
                } else {
                    if (m != null) {
                        fragment.messages.add(m);
                    }
                    fragment.adapter.refresh(fragment.contacts);
                    // Selecting the adapter count scrolls the list to its end so the new message
                    // is visible.
                    fragment.listView.setSelection(fragment.adapter.getCount());
                }
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                if (NetworkUtils.isNetworkAvailable(GlobalContext.getContext())) {
                    // The SendStatusRunnable with value 1 is queued only for session type 0, only
                    // when the broadcast had a receiverTime, and only while the network is
                    // available.
                    if (fragment.sessionType == 0
                            && receiverTime != -1) {
                        TaskExecutor.getInstance().execute(
                                new SendStatusRunnable(fragment.senderAccount, fragment.phoneNumber,
                                        1, fragment.context));
                    }
                }
                // A one-shot timer runs the cancel task after 2000 ms and cancels itself in
                // finally, so its thread ends even if the cancel throws.
                final Timer timer = new Timer();
                final TimerTask cancelTask = new CancelNotificationTask(this, notificationManager);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            cancelTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 2000L);
                MarkReadTask task = new MarkReadTask(this);
                task.execute(groupId);
            }
        }

    }

}
