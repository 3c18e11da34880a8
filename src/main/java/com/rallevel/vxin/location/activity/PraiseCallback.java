package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;

/**
 * Mirror of CancelPraiseCallback. On "成功" it flags item 0, raises the count shown in its title and
 * appends an entry for this device.
 */
class PraiseCallback implements ResultCallback {

    final DynamicDetailCommentActivity activity;

    PraiseCallback(DynamicDetailCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if (result.contains("成功")) {
            activity.resultChanged = true;
            activity.postList.get(0).setTop(true);
            activity.totalPraises = activity.totalPraises + 1;
            activity.postList.get(0).setTitle((new StringBuilder(String
                    .valueOf(activity.totalPraises))).toString());
            // The new entry names this user as the server's entries do: imsi holds the phone and
            // deviceInfo the user's name; the cancel path finds it by mobile.
            PraiseData praise = new PraiseData();
            praise.setImsi(activity.phone);
            praise.setDeviceInfo(activity.userName);
            praise.setMobile(activity.phone);
            praise.setName(activity.userName);
            activity.praiseList.add(praise);
            activity.bindPostData();
        } else {
            activity.likeManager.showToast(activity.context, "点赞失败。");
        }
    }
}
