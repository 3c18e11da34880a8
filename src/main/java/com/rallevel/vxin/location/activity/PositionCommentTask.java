/*
 * Background task that posts a comment from an AddPositionActivity and reacts to the reply.
 * doInBackground calls postResult, which sends the comment with PersonPostsHandle.addAssetComment
 * and logs both request and reply. onSuccess passes the reply to handleResult, which either asks
 * the activity to retry or parses the reply and shows a toast. The user name is shared through the
 * static AddPositionActivity.userName.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class PositionCommentTask extends BackgroundTask {
    final AddPositionActivity activity;

    PositionCommentTask(AddPositionActivity addPositionActivity, Context context) {
        super(context);
        this.activity = addPositionActivity;
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((String) result);

    }

    /**
     * Posts the text of commentEdit as a comment on activity.postId. The request and the response
     * are both written to the work log.
     */
    public String postResult() {
        String content = activity.commentEdit.getText().toString();
        String localMessageId = System.currentTimeMillis() + "";
        // 用户名为空时从配置中读取
        if (TextUtils.isEmpty(AddPositionActivity.userName)) {
            AddPositionActivity.userName = AppConfig.getUserName(activity);
        }
        String comment = PersonPostsHandle.addAssetComment(activity.serverAddress,
                activity.phone, activity.imsi, activity.imei, activity.token,
                localMessageId, activity.postId, AddPositionActivity.userName,
                activity.replyTitle, content,
                activity.mediaUpList);
        // Read after addAssetComment returns. This string and the reply are then logged to the
        // work file with codes 0 and 1.
        String sendRequestStr = PersonPostsHandle.getRequestStr();

        AppLogger.writeLogToFile(activity.currentActivity, "work",
                AppLogger.formatLogInfo(0, activity.serverAddress, sendRequestStr));
        AppLogger.writeLogToFile(activity.currentActivity, "work",
                AppLogger.formatLogInfo(1, activity.serverAddress, comment));
        return comment;
    }

    public void handleResult(String result) {
        // A reply that is null or lacks 成功 triggers retryComment while retryCount is under 3; from
        // 3 on, the reply is handled below. retryCount is not changed in this method.
        if (activity.retryCount < 3 && (result == null || !result.contains("成功"))) {
            activity.retryComment();
            return;
        }

        if (TextUtils.isEmpty(result)) {
            Toast.makeText(activity, "操作失败，返回为空，请检查网络连接",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // errorCode and errorLog are read after these calls for the failure toast. For example, at
        // retryCount 3 a non-empty reply without 成功 shows 操作失败 with that code and log.
        activity.parseCommentResult(result);
        activity.handleError(activity.errorCode, activity.errorLog);

        if (result.contains("成功")) {
            Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(
                    activity,
                    "操作失败，错误码：" + activity.errorCode
                            + "，错误日志：" + activity.errorLog,
                    Toast.LENGTH_SHORT).show();
    }
}
