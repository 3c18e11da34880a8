/*
 * Handles a tap on a message's resend control by clearing the adapter's pendingPlay flag and then
 * asking for confirmation. ResendConfirmListener does the resend.
 */
package com.rallevel.vxin.message.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.callarix.message.bean.MessageModel;

/**
 * 消息重发
 * 
 */
class ResendClickListener implements View.OnClickListener {

    private final MessageModel model;
    final ConversationAdapter owner;

    ResendClickListener(ConversationAdapter conversationAdapter, MessageModel model) {
        owner = conversationAdapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The confirm listener resends only while pendingPlay is false, so it must be cleared
        // before the dialog opens.
        owner.pendingPlay=false;

        new AlertDialog.Builder(owner.activity).setTitle("重新发送").setMessage("你确定要重新发送吗？")
                .setPositiveButton("确定", new ResendConfirmListener(this, model))
                .setNegativeButton("取消", null).create().show();
    }

}
