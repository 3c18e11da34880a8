/*
 * Builds the confirmation and message dialogs for the group screens. A cancel confirm finishes the
 * given activity on OK through CancelClickListener. A message dialog is posted to a handler as
 * MessageDialogRunnable, and its OK button finishes with RESULT_OK through FinishClickListener.
 */
package com.rallevel.vxin.group.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.utils.AppConfig;

public class GroupDialogs {
	private Context context;
	private String[] pickOptions;
	/**
	 * Fixed file that the cropped group icon is saved to.
	 */
	public static String iconPath = AppConfig.storageRoot + "/group_icon.jpg";

	public GroupDialogs(Context context) {
		this.pickOptions = new String[] { "相册", "拍照" };
		this.context = context;
	}

	public void showCancelConfirm(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("是否取消本次操作?")
				.setPositiveButton("确定", new CancelClickListener(this, context))
				.setNegativeButton("取消", null).create().show();
	}

	public void showMessageDialog(final Context context, final Handler handler,
			final String message, boolean isCreateSuccess) {
		// When false, nothing is posted and no dialog appears.
		if (isCreateSuccess) {
			final Runnable showDialog = new MessageDialogRunnable(this,
					context, message);
			handler.post(showDialog);
		}
	}

}
