/*
 * Handles a like or unlike reply for the detail screen: a result containing "成功" reloads the post,
 * and anything else shows the same failure toast for both kinds of request.
 */
package com.rallevel.vxin.dynamic.activity;

import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;

class LikeResultCallback implements ResultCallback {
    final DynamicDetailCommentActivity activity;

    LikeResultCallback(DynamicDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if (result.contains("成功")) {
            activity.reloadData();
        } else {
            activity.likeManager.showToast(activity.context, "取消失败。");
        }
    }
}
