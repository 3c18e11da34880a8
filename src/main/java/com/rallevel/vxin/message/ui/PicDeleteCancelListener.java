/*
 * Closes the picture screen's delete confirmation dialog without deleting anything, then clears
 * the activity's dialog field.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

/**
 * 删除取消事件
 */
class PicDeleteCancelListener implements CancelClickListener {

	final MessagePicActivity activity;

	PicDeleteCancelListener(MessagePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}

}
