/*
 * Requests the group's announcements from the server for GroupAdvListActivity. When the reply's
 * return code is "1", it loads the announcements from local storage into a new adapter. The reply
 * is checked only for its code. The list shown comes from loadLocalGroupAdvs.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.zentarel.group.data.bean.AdvResponse;
import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.List;

class GroupAdvRefreshTask extends BackgroundTask{
    final GroupAdvListActivity activity;
    GroupAdvRefreshTask(GroupAdvListActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    public AdvResponse refreshRequest() {
        return GroupAdvApi.getGroupAdvs(activity.context, activity.groupId);
    }
    @Override
    public void onSuccess(Object result) {
        handleRefresh((AdvResponse)result);
    }
    public void handleRefresh(AdvResponse result) {
        if ("1".equals(result.getRetCode())) {
            List advs = GroupAdvApi.loadLocalGroupAdvs(activity.context,
                    activity.groupId);
            // A new adapter replaces the old one, because each adapter keeps the list it was built
            // with.
            activity.adapter = new GroupAdvListAdapter(activity, advs);
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
    }
    @Override
    public Object doInBackground() {
        return refreshRequest();
    }
}
