/*
 * Loads the group's locally stored announcements for GroupAdvListActivity, then calls
 * refreshGroupAdvs. A non-null list becomes a new adapter set on listView; a null list keeps the
 * current adapter.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.List;

class GroupAdvLoadTask extends BackgroundTask{
    final GroupAdvListActivity activity;

    GroupAdvLoadTask(GroupAdvListActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    public List loadList() {
        return GroupAdvApi.loadLocalGroupAdvs(activity.context,
                activity.groupId);
    }
    @Override
    public void onSuccess(Object result) {
        handleList((List)result);
    }
    public void handleList(List result) {
        if (result != null) {
            activity.adapter = new GroupAdvListAdapter(activity, result);
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
        // This runs whether or not a local list came back, so a missing list still leads to
        // refreshGroupAdvs.
        activity.refreshGroupAdvs();
    }
    @Override
    public Object doInBackground() {
        return loadList();
    }
}
