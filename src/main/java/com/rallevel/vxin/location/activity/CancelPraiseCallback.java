/*
 * Handles the server's reply to withdrawing the current user's praise, changing
 * DynamicDetailCommentActivity's shared fields in place and then redrawing through bindPostData. A
 * reply containing 成功 lowers the count and removes the user's entries. Any other reply only shows
 * a toast.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;

class CancelPraiseCallback implements ResultCallback {

    final DynamicDetailCommentActivity activity;

    CancelPraiseCallback(DynamicDetailCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if (result.contains("成功")) {
            activity.resultChanged = true;
            // The first element of postList carries the praise state: top is set to false, and
            // title holds the new count as text.
            activity.postList.get(0).setTop(false);
            activity.totalPraises = activity.totalPraises - 1;
            activity.postList.get(0).setTitle((new StringBuilder(String
                    .valueOf(activity.totalPraises))).toString());
            // Remove the current user's praise entries from the list
            for (int i = 0; i < activity.praiseList.size(); i++) {
                // Entries are matched by mobile against phone. The i-- after a removal keeps the
                // index on the element that shifted into the freed slot, so adjacent matches are
                // all removed.
                if (activity.phone.equals(((PraiseData) activity.praiseList.get(i)).getMobile()))
                    activity.praiseList.remove(i--);
            }

            activity.bindPostData();
        } else {
            activity.likeManager.showToast(activity.context, "取消失败。");
        }
    }
}
