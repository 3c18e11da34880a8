/*
 * Toggles a file message in MessageFileActivity's static selection set and keeps the row's
 * checkbox and the delete button's count in step with it. Taps outside edit mode do nothing.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.callarix.message.bean.MessageModel;

class FileSelectClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final FileViewHolder holder;
    private final MessageModel model;

    FileSelectClickListener(FileListAdapter owner, MessageModel message, FileViewHolder holder) {
        adapter = owner;
        model = message;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (MessageFileActivity.editMode) {
            // Example: with two items selected, tapping a third adds it and the button shows 3;
            // tapping it again removes it and shows 2.
            if (MessageFileActivity.selectedItems.contains(this.model)) {
                this.holder.selectIcon.setImageResource(R.drawable.checkbox);
                MessageFileActivity.selectedItems.remove(this.model);
                MessageFileActivity.deleteView.setText("删除（" + MessageFileActivity.selectedItems.size() + "）");
            } else {
                this.holder.selectIcon.setImageResource(R.drawable.checkbox_checked);
                MessageFileActivity.selectedItems.add(this.model);
                MessageFileActivity.deleteView.setText("删除（" + MessageFileActivity.selectedItems.size() + "）");
            }
        }
    }
}
