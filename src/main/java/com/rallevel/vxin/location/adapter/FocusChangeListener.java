/*
 * Tracks which row's comment box has focus. On focus it records the post id in the adapter and
 * shows that row's send button. On losing focus it only hides the button and leaves focusedPostId
 * unchanged.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    private DynamicViewHolder2 holder = null;
    private String postId = null;
    final DynamicListAdapter2 adapter;

    public FocusChangeListener(DynamicListAdapter2 adapter, DynamicViewHolder2 holder, String postId) {
        this.adapter = adapter;
        this.holder = holder;
        this.postId = postId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.focusedPostId = postId;
            holder.sendButton.setVisibility(View.VISIBLE);
        } else {
            holder.sendButton.setVisibility(View.GONE);
        }
    }

}
