/*
 * Posts a comment on one post off the UI thread and reports the outcome. doInBackground sends the
 * text of the given EditText with the adapter's server address, user id, subscriber id, IMEI and
 * token, and logs both the request and the response. onPostExecute then shows a toast. On a
 * response containing 成功 it also clears the input, sets the adapter's pageIndex back to 1 and asks
 * the list to redraw.
 */
package com.rallevel.vxin.location.adapter;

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

    private final String postId;
    private final EditText input;
    final DynamicListAdapter2 adapter;

    CommentTask(DynamicListAdapter2 adapter, Context context, String postId, EditText textEdit) {
        super(context);
        this.adapter = adapter;
        this.postId = postId;
        this.input = textEdit;
    }

    public String postComment() {
        // The current time in milliseconds as a decimal string is sent as the request time. The
        // empty pairs list goes along as the last argument.
        String currentTime = System.currentTimeMillis() + "";
        ArrayList pairs = new ArrayList();
        String myName = AppConfig.getUserName(adapter.context);

        String result = PersonPostsHandle.addComment(adapter.serverAddress, adapter.userId, adapter.subscriberId,
                adapter.imei, adapter.token, currentTime, postId, myName, "无", "", "",
                input.getText().toString(), pairs);
        // The entry tagged 0 holds the request text read from PersonPostsHandle, and the entry
        // tagged 1 holds the server's reply.
        AppLogger.writeLogToFile(adapter.context, "work", AppLogger.formatLogInfo(0, adapter.serverAddress,
                PersonPostsHandle.getRequestStr()));
        AppLogger.writeLogToFile(adapter.context, "work", AppLogger.formatLogInfo(1, adapter.serverAddress, result));

        return result;
    }

    @Override
    public Object doInBackground() {
        return postComment();
    }

    @Override
    public void onPostExecute(Object obj) {
        String result = (String) obj;
        showCommentResult(result);
    }

    public void showCommentResult(String result) {
        // A null or empty reply counts as failure. The input keeps its text in every failure case,
        // so the user can send it again.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(adapter.context, "操作失败，返回为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.contains("成功")) {
            Toast.makeText(adapter.context, "评论成功", Toast.LENGTH_SHORT).show();
            input.setText("");
            adapter.pageIndex = 1;
            adapter.notifyDataSetChanged();// 刷新一下
        } else {
            Toast.makeText(adapter.context, "评论失败", Toast.LENGTH_SHORT).show();
        }
    }
}
