/*
 * Publishes the AdvRequest given at construction through GroupAdvApi.addGroupAdv for
 * GroupAdvDetailActivity. doInBackground returns the AdvResponse. handleResult finishes the
 * activity when the return code is "1". Otherwise it shows a retry toast and leaves the activity
 * open, so the user can publish again.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.zentarel.group.data.bean.AdvRequest;
import com.zentarel.group.data.bean.AdvResponse;
import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class GroupAdvPublishTask extends BackgroundTask {
    final GroupAdvDetailActivity activity;
    private final AdvRequest groupAdv;

    GroupAdvPublishTask(GroupAdvDetailActivity activity, Context context, AdvRequest groupAdv) {
        super(context);
        this.activity = activity;
        this.groupAdv = groupAdv;
    }

    public AdvResponse requestPublish() {
        return GroupAdvApi.addGroupAdv(activity.context, groupAdv);
    }

    public void handleResult(AdvResponse result) {
        // Comparing from the literal side sends a null return code to the failure toast.
        if ("1".equals(result.getRetCode())) {
            activity.finish();
        } else {
            Toast.makeText(activity.context, "发布失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((AdvResponse) result);
    }

    @Override
    public Object doInBackground() {
        return requestPublish();
    }
}
