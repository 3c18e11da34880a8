/*
 * Builds the long-press menu for a chat message: copy only for category 0 messages, plus delete
 * and forward for every message, with item ids 4, 6 and 7.
 */
package com.rallevel.vxin.message.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.callarix.message.bean.MessageModel;

/**
 * 聊天消息上下文菜单
 */
class MessageContextMenuListener implements View.OnCreateContextMenuListener {

    final ChatFragment fragment;


    MessageContextMenuListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Position 0 gets no menu; other positions map to adapter item position minus 1, so
        // position 3 shows the menu for item 2.
        if (info.position != 0) {
            MessageModel msgModel = (MessageModel) fragment.adapter.getItem(info.position - 1);
            if (msgModel.getCategory() == 0) {
                menu.add(0, 4, 1, "复制内容");
            }
            menu.add(0, 6, 2, "删除内容");
            menu.add(0, 7, 3, "转发内容");
        }
    }
}
