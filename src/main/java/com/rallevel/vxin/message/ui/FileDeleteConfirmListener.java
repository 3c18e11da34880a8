/*
 * Deletes the selected file messages once the user confirms. The dialog is closed, and each
 * selected item is removed from the database and from the activity's list. Then the selection, the
 * delete counter label and the list are reset.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

/**
 * 默认删除确认事件
 */
class FileDeleteConfirmListener implements ConfirmClickListener {

	final MessageFileActivity activity;

	FileDeleteConfirmListener(MessageFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.dialog = null;

		for (int i = 0; i < MessageFileActivity.selectedItems.size(); i++) {
			// The numeric id is passed on as a string by appending an empty string.
			activity.dbDao
					.deleteMessageById(MessageFileActivity.selectedItems.get(i)
							.get_id() + "");
			activity.mediaItems
					.remove(MessageFileActivity.selectedItems.get(i));

			// This is set only inside the loop, so the static flag stays unchanged when nothing
			// was selected.
			MessageFileActivity.resultChanged = true;
		}
		ToastUtils.showToast(activity, "删除成功");
		MessageFileActivity.selectedItems.clear();
		// The label is reset to a count of zero to match the selection cleared above.
		MessageFileActivity.deleteView.setText("删除（0）");
		activity.loadMessages();
	}

}
