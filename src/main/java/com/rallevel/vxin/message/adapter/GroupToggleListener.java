/*
 * Folds or unfolds one date group. It flips the group's visible flag, then shows the inner list
 * with the down arrow or hides it with the up arrow.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageList;

class GroupToggleListener implements View.OnClickListener {
    final DateGroupAdapter adapter;
    private final MessageList group;
    private final MessageViewHolder2 holder;

    GroupToggleListener(DateGroupAdapter owner, MessageList messageList, MessageViewHolder2 holder) {
        adapter = owner;
        group = messageList;
        this.holder = holder;
    }

    public void onClick(View v) {
        // The flag lives on the MessageList, so DateGroupAdapter redraws the same state after the
        // row scrolls away and back.
        this.group.setVisible(!this.group.isVisible());
        if (this.group.isVisible()) {
            this.holder.listView.setVisibility(View.VISIBLE);
            this.holder.leftImage.setImageResource(R.drawable.spinner_icon_down);
            return;
        }
        this.holder.listView.setVisibility(View.GONE);
        this.holder.leftImage.setImageResource(R.drawable.spinner_icon_up);
    }
}
