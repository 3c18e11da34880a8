/*
 * Holds back a group-sync broadcast until a group fetch reports its result. sendGroupSyncBroadcast
 * passes in the values it would otherwise broadcast at once, and onResult sends the same intent
 * only when the result code is 0.
 */
package com.rallevel.vxin.push;

import android.content.Context;
import android.content.Intent;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GroupSyncCallback implements ResultCallback {
    private final int action;
    private final GroupEntry group;
    /**
     * Must be null or an ArrayList, because onResult casts it before putting it in the intent; the
     * callers in PushUtils pass only those.
     */
    private final List memberList;
    private final String tips;
    private final Context context;

    GroupSyncCallback(int action, GroupEntry group, List memberList, String tips, Context context) {
        this.action = action;
        this.group = group;
        this.memberList = memberList;
        this.tips = tips;
        this.context = context;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // Any nonzero code drops the notification: no intent is sent and nothing is retried.
        if (apiResult.getCode() == 0){
            final Intent intent = new Intent();
            intent.setAction("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber");
            intent.putExtra("action", action);
            if (group != null) {
                intent.putExtra("group", group);
                intent.putExtra("operatorTime", group.getOperatorTime());
            }

            if (memberList != null)
                intent.putExtra("memberList", (ArrayList) memberList);
            if (tips != null && tips.length() > 0)
                intent.putExtra("tips", tips);
            context.sendBroadcast(intent);
        }
    }
}
