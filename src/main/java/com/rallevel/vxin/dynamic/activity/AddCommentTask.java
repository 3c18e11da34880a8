/*
 * Posts a comment on the current post in the background and, if it succeeds, re-syncs and redraws
 * the detail screen. doInBackground delegates to postResult, which sends the request using
 * credentials and ids read from the detail activity, then logs the request string and the reply.
 * onSuccess passes the reply string to showResult. A successful reply clears the input box, resets
 * paging to page 1 and starts a RefreshDynamicTask, which reaches the activity through this task's
 * detailActivity field.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;
import java.util.List;

class AddCommentTask extends BackgroundTask {
    /**
     * Package-visible so that RefreshDynamicTask can read the activity's context, asset id and
     * post id through this task.
     */
    final DynamicDetailCommentActivity detailActivity;
    private final Activity parentActivity;
    private final String dynamicId;

    AddCommentTask(DynamicDetailCommentActivity dynamicdetailactivity,
                   Context context, Activity activity, String dynamicId) {
        super(context);
        detailActivity = dynamicdetailactivity;
        parentActivity = activity;
        this.dynamicId = dynamicId;
    }

    public String postResult() {
        String time = String.valueOf(System.currentTimeMillis());
        List list = new ArrayList();
        // Each request carries a fresh millisecond timestamp and an empty list; the fixed text and
        // empty strings fill the remaining argument slots as shown.
        String reply = PersonPostsHandle.addComment(detailActivity.serverAddress, detailActivity.phone, detailActivity.imsi, detailActivity.imei, detailActivity.token, time, detailActivity.postId, AppConfig.getUserName(parentActivity), "\u65E0", "", "", dynamicId, list);
        // getRequestStr is read right after addComment, so the logged request belongs to this
        // call; the request is logged with flag 0 and the reply with flag 1.
        AppLogger.writeLogToFile(detailActivity.context, "work", AppLogger.formatLogInfo(0, detailActivity.serverAddress, PersonPostsHandle.getRequestStr()));
        AppLogger.writeLogToFile(detailActivity.context, "work", AppLogger.formatLogInfo(1, detailActivity.serverAddress, reply));
        return reply;
    }

    @Override
    public void onSuccess(Object obj) {
        showResult((String) obj);
    }

    public void showResult(String reply) {
        // A null or empty reply shows a fixed toast; a non-empty reply without the success marker
        // shows the activity's extraString instead.
        if (TextUtils.isEmpty(reply)) {
            Toast.makeText(parentActivity, "\u64CD\u4F5C\u5931\u8D25\uFF0C\u8FD4\u56DE\u4E3A\u7A7A", Toast.LENGTH_SHORT).show();
        } else {
            if (!reply.contains("\u6210\u529F")) {
                Toast.makeText(parentActivity, detailActivity.extraString, Toast.LENGTH_SHORT).show();
            } else {
                // dataChanged is set before the refresh starts, so the flag is already recorded
                // even if the later sync fails.
                detailActivity.dataChanged = true;
                Toast.makeText(parentActivity, "\u8BC4\u8BBA\u6210\u529F", Toast.LENGTH_SHORT).show();
                detailActivity.inputText.setText("");
                // The page index goes back to 1 so the refreshed list starts again from its first
                // page.
                detailActivity.pageIndex = 1;
                BackgroundTask backgroundtask = new RefreshDynamicTask(this, detailActivity.context);
                backgroundtask.setShowDialog(true);
                backgroundtask.execute();
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
