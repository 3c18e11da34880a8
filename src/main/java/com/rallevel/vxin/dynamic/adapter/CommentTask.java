/*
 * Posts a comment on one post in the background and reacts to the server's reply once it arrives.
 * runInBackground calls submitComment, which sends the input text with the adapter's stored
 * credentials and writes the request and the response to the "work" log. onResult passes the reply
 * to onCommentResult. A reply containing 成功 clears the input, resets the adapter's pageNo to 1 and
 * starts a RefreshTask that reloads this one post into the row at the captured position.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;

class CommentTask extends BackgroundTask {
    final DynamicAdapter adapter;
    private final String dynamicId;
    private final EditText commentInput;
    private final int position;

    CommentTask(DynamicAdapter adapter, Context context, String dynamicId, EditText commentInput, int position) {
        super(context);
        this.adapter = adapter;
        this.dynamicId = dynamicId;
        this.commentInput = commentInput;
        this.position = position;
    }

    public String submitComment() {
        // The serial is the submit time in milliseconds, written as decimal text.
        String serial = System.currentTimeMillis() + "";
        ArrayList fileAttachList = new ArrayList();

        String result = PersonPostsHandle.addComment(
                adapter.serverAddress, adapter.phone,
                adapter.imsi, adapter.imei, adapter.token,
                serial, dynamicId, AppConfig.getUserName(adapter.context),
                "无", "", "", commentInput.getText().toString(), fileAttachList);

        String params = PersonPostsHandle.getRequestStr();
        // The request is logged as a type 0 entry, then the reply as a type 1 entry, both to the
        // same work log.
        String writeLogInfo = AppLogger.formatLogInfo(0, adapter.serverAddress, params);
        AppLogger.writeLogToFile(adapter.context, "work", writeLogInfo);
        writeLogInfo = AppLogger.formatLogInfo(1, adapter.serverAddress, result);
        AppLogger.writeLogToFile(adapter.context, "work", writeLogInfo);

        return result;
    }

    @Override
    public void onResult(Object result) {
        onCommentResult((String) result);
    }

    public void onCommentResult(String result) {
        // An empty or null reply gets its own failure message, separate from a reply that lacks
        // the success marker.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(adapter.context, "操作失败，返回为空", Toast.LENGTH_SHORT).show();
        } else {
            if (result.contains("成功")) {
                Toast.makeText(adapter.context, "评论成功", Toast.LENGTH_SHORT).show();
                commentInput.setText("");
                adapter.pageNo = 1;
                BackgroundTask task = new RefreshTask(this, adapter.context, dynamicId, position);
                task.setShowLoading(true);
                task.execute();
            } else {
                Toast.makeText(adapter.context, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Object runInBackground() {
        return submitComment();
    }
}
