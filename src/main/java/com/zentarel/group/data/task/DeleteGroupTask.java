package com.zentarel.group.data.task;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

/**
 * Leaves a group, or with dissolve set (the creator) dissolves it (deletePersonalGroup). On code 0,
 * or 3 when the group is already gone, the group is removed locally. Sends one CreateGroupResult
 * with the server's code and the group id as result.
 */
public class DeleteGroupTask implements Runnable {

    private final Handler handler;

    private final int what;

    private final Context context;

    private final String groupId;

    private final boolean dissolve;

    public DeleteGroupTask(Handler handler, int what, Context context, String groupId, boolean dissolve) {
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.groupId = groupId;
        this.dissolve = dissolve;
    }

    @Override
    public void run() {
        CreateGroupResult result = GroupRequests.exchange(ApiUrls.deleteGroupUrl,
                "<groupid>" + ResponseParser.escape(groupId) + "</groupid><phone>"
                        + ResponseParser.escape(AppConfig.getPhone(context)) + "</phone><dissolve>"
                        + (dissolve ? 1 : 0) + "</dissolve>");
        if (result.getCode() == 0 || result.getCode() == 3) {
            ContactDataSource.getInstance(context).deleteGroup(groupId);
        }
        result.setResult(groupId);
        handler.obtainMessage(what, result).sendToTarget();
    }
}
