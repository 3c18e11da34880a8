/*
 * Deletes the selected picture messages once the user confirms. Each item is removed from the
 * database and from the activity's media list. The shared selection and the delete counter label
 * are then reset, and the list is reloaded.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

/**
 * 默认删除确认事件
 */
class PicDeleteConfirmListener implements ConfirmClickListener {

	final MessagePicActivity activity;

	PicDeleteConfirmListener(MessagePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.dialog = null;

		for (int i = 0; i < MessagePicActivity.selectedItems.size(); i++) {
			activity.dbDao
					.deleteMessageById(MessagePicActivity.selectedItems.get(i)
							.get_id() + "");
			activity.mediaItems
					.remove(MessagePicActivity.selectedItems.get(i));

			// Unlike the file screen's static flag, this is an instance field. It is raised only
			// when at least one item was deleted.
			activity.hasChanged = true;
		}
		ToastUtils.showToast(activity, "删除成功");
		MessagePicActivity.selectedItems.clear();
		MessagePicActivity.deleteView.setText("删除（0）");
		activity.loadMessages();
	}

}
