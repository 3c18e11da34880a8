/*
 * Handles the server reply to a cancel request on the detail screen. A reply containing the fixed
 * success marker reloads the activity's data; any other reply shows a fixed failure toast through
 * the activity's likeManager.
 */
package com.rallevel.vxin.dynamic.activity;

import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;

class CancelCommentCallback implements ResultCallback {
    final DynamicDetailCommentActivity activity;

    CancelCommentCallback(DynamicDetailCommentActivity dynamicdetailactivity) {
        super();
        activity = dynamicdetailactivity;
    }

    @Override
    public void onResult(String s) {
        if (s.contains("\u6210\u529F"))
            activity.reloadData();
        else
            activity.likeManager.showToast(activity.context, "\u53D6\u6D88\u5931\u8D25\u3002");
    }
}
