/*
 * Handles the send button under a post. It clears the adapter's focused post and hides the button.
 * If the comment box has text, it submits the box through adapter.submitComment. The soft keyboard
 * is hidden on every tap.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;

class SearchClickListener implements View.OnClickListener {
    private DynamicViewHolder2 holder;
    private TaskData post;

    final DynamicListAdapter2 adapter;

    public SearchClickListener(DynamicListAdapter2 adapter, DynamicViewHolder2 holder, TaskData post){
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        adapter.focusedPostId = null;
        holder.sendButton.setVisibility(View.GONE);

        // Text made only of spaces counts as empty. In that case nothing is submitted, a prompt is
        // shown, and DelayedResetRunnable is scheduled on the adapter's handler one second later.
        if(holder.commentEdit.getText().toString().trim().length()>0){
            adapter.submitComment(post.getPostId(), holder.commentEdit);
        }else{
            Toast.makeText(adapter.context, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
            adapter.handler.postDelayed(new DelayedResetRunnable(this), 1000L);
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
