package com.zentarel.group.data.task;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.ApiUrls;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

import java.util.List;

/**
 * Removes members from a group (deleteGroupMember; only its creator may) and reloads the group,
 * so its result carries the remaining members.
 */
public class DeleteGroupMemberTask implements Runnable {

    private final Handler handler;

    private final int what;

    private final Context context;

    private final String groupId;

    private final List members;

    public DeleteGroupMemberTask(Handler handler, int what, Context context, String groupId, List members) {
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    public void run() {
        CreateGroupResult result = GroupRequests.exchange(ApiUrls.deleteGroupMemberUrl,
                "<groupid>" + ResponseParser.escape(groupId) + "</groupid>" + GroupRequests.membersXml(members));
        ContactDataSource store = ContactDataSource.getInstance(context);
        if (result.getCode() == 0) {
            GroupRequests.reloadGroup(context, groupId);
            result.setResult(store.getGroupEntries(groupId));
        } else if (result.getCode() == 3) {
            store.deleteGroup(groupId);
        }
        handler.obtainMessage(what, result).sendToTarget();
    }
}
