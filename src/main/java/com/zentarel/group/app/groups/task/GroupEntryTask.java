/*
 * Reads the stored entry for groupKey and sends it, or null when none is stored, as the obj of a
 * message with code what, with no network access.
 */
package com.zentarel.group.app.groups.task;

import android.content.Context;
import android.os.Handler;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;

public class GroupEntryTask implements Runnable {
    private Handler handler;
    private int what;
    private Context context;
    private String groupKey;

    public GroupEntryTask(Handler handler, int what, Context context,
                          String groupKey) {
        super();
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.groupKey = groupKey;
    }

    @Override
    public void run() {
        GroupEntry group = ContactDataSource.getInstance(context)
                .getGroupEntry(groupKey);
        // Receivers must allow a null obj, since a missing entry is sent as is.
        this.handler.obtainMessage(this.what, group).sendToTarget();
    }
}
