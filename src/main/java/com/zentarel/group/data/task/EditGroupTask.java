package com.zentarel.group.data.task;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.ApiUrls;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

import java.util.List;

/**
 * Changes a group's name, icon and introduction on the server (modPersonalGroup), then reloads the
 * group locally. Empty fields are left as they are on the server. Sends one CreateGroupResult to
 * the handler with the server's code (-8 when the request failed).
 */
public class EditGroupTask implements Runnable {

    private final Handler handler;

    private final int what;

    private final Context context;

    private final String name;

    private final String imagePath;

    private final String groupId;

    private final Object remark;

    public EditGroupTask(Handler handler, int what, Context context, String name, String imagePath,
                         String groupId, Object remark) {
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.name = name;
        this.imagePath = imagePath;
        this.groupId = groupId;
        this.remark = remark;
    }

    @Override
    public void run() {
        StringBuilder info = new StringBuilder();
        info.append("<groupid>").append(ResponseParser.escape(groupId)).append("</groupid>");
        if (name != null && name.length() > 0) {
            info.append("<groupname>").append(ResponseParser.escape(name)).append("</groupname>");
        }
        if (remark instanceof String) {
            info.append("<remark>").append(ResponseParser.escape((String) remark)).append("</remark>");
        } else if (remark instanceof List) {
            info.append(GroupRequests.membersXml((List) remark));
        }
        info.append(GroupRequests.imageXml(imagePath));
        CreateGroupResult result = GroupRequests.exchange(ApiUrls.modifyGroupUrl, info.toString());
        if (result.getCode() == 0) {
            GroupRequests.reloadGroup(context, groupId);
        }
        handler.obtainMessage(what, result).sendToTarget();
    }
}
