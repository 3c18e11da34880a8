package com.rallevel.vxin.thrid;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

/**
 * Only code 0 with non-null data starts filtering. Any other result is dropped with no message.
 */
class FriendLoadCallback implements ResultCallback {
    FriendLoadCallback(SelectDuduFriendActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (0 == result.getCode()&&result.getData()!=null) {
            // Filtering runs with a progress indicator, using the activity as context.
            BackgroundTask task = new FilterFriendsTask(this, activity, result);
            task.setShowProgress(true);
            task.startTask();

        }

    }
    final SelectDuduFriendActivity activity;
}
