/*
 * Posts a comment on the current post from a background task and handles the reply in the
 * callback. doInBackground calls postResult, which sends the text with the activity's phone, ids,
 * token and post id, then logs both request and reply. onSuccess passes the reply to
 * handleCommentResult. On success the input is cleared and the detail reloads from page 1;
 * otherwise the reply goes to the activity and its retMessage is shown in a toast.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;

class CommentTask extends BackgroundTask {

    final DynamicDetailCommentActivity commentActivity;
    private final Activity activity;
    private final String text;

    CommentTask(DynamicDetailCommentActivity commentActivity,
                Context context, Activity activity, String text) {
        super(context);
        this.commentActivity = commentActivity;
        this.activity = activity;
        this.text = text;
    }

    public String postResult() {
        // The current time in milliseconds is sent as the new comment's identifier.
        String newUUID = (String.valueOf(System.currentTimeMillis()));
        ArrayList list = new ArrayList<>();
        String result = PersonPostsHandle.addComment(commentActivity.serverAddress, commentActivity.phone,
                commentActivity.subscriberId, commentActivity.deviceId,
                commentActivity.token, newUUID, commentActivity.postId, AppConfig.getUserName(activity), "无", "",
                "", text, list);
        // Logs the request string held by PersonPostsHandle after addComment (type 0), then the
        // reply (type 1), to the work log.
        AppLogger.writeLogToFile(commentActivity.context, "work", AppLogger.formatLogInfo(0, commentActivity.serverAddress,
                PersonPostsHandle.getRequestStr()));
        AppLogger.writeLogToFile(commentActivity.context, "work", AppLogger.formatLogInfo(1, commentActivity.serverAddress,
                result));
        return result;
    }

    @Override
    public void onSuccess(Object obj) {
        handleCommentResult((String) obj);
    }

    public void handleCommentResult(String result) {
        // An empty or null reply stops here with a toast and leaves resultChanged and the input
        // untouched.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(activity, "操作失败，返回为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.contains("成功")) {
            commentActivity.resultChanged = true;
            Toast toast = Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT);
            toast.show();
            commentActivity.commentEdit.setText("");
            // pageIndex is reset to 1 before loadDetail, so the reload starts from the first page
            // and not from whatever page was last loaded.
            commentActivity.pageIndex = 1;
            commentActivity.loadDetail();
        } else {
            // handleCommentResponse is given this reply before the toast below reads retMessage.
            commentActivity.handleCommentResponse(result);
            Toast toast = Toast.makeText(activity, commentActivity.retMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
