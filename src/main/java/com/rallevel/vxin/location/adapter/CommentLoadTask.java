/*
 * Loads one page of comments for a post off the main thread and shows them under that post's row.
 * doInBackground calls requestComments, and onPostExecute passes the reply to showComments on the
 * main thread. showComments parses the reply through the adapter and fills the container with one
 * view per comment.
 */
package com.rallevel.vxin.location.adapter;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.rallevel.vxin.notice.TaskData;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.List;

class CommentLoadTask extends AsyncTask {
    private LinearLayout container;
    private String postId;

    final DynamicListAdapter2 adapter;

    public CommentLoadTask(DynamicListAdapter2 adapter, String postId, LinearLayout commentContainer) {
        this.adapter = adapter;
        this.postId = postId;
        container = commentContainer;
    }

    protected String requestComments(Object[] params) {
        // The current time in milliseconds, as a string, is sent with the request, and the page
        // size and index come from the adapter.
        String str = System.currentTimeMillis() + "";
        return PersonPostsHandle.getComment(adapter.serverAddress, adapter.userId, adapter.subscriberId, adapter.imei, adapter.token, str, postId, adapter.pageSize, adapter.pageIndex);
    }

    protected void showComments(String result){
        List commentList = adapter.parseComments(result);
        // The container must have a tag. The reply is applied only while that tag still equals
        // this postId, so a container that has meanwhile been bound to another post is left
        // untouched. A null or empty list hides the container.
        if (postId.equals(container.getTag().toString())) {
            if (commentList != null && !commentList.isEmpty()) {
                container.setVisibility(LinearLayout.VISIBLE);
                container.removeAllViews();

                for (TaskData comment : (List<TaskData>) commentList) {
                    container.addView(DynamicListAdapter2.commentViewOf(adapter, comment));
                }
            } else {
                container.setVisibility(LinearLayout.GONE);
            }
        }

        super.onPostExecute(result);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        Object result = this.requestComments(params);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        showComments((String)result);
    }

}
