/*
 * Click handler for a file message row. For category 5 with no local path or a missing file, it
 * shows a dialog titled with the sender that asks whether to download the named file, and
 * DownloadConfirmListener2 starts the download on confirm. Otherwise, if a local path is set, the
 * file is opened through FileUtil. Any other category with an empty path does nothing.
 */
package com.rallevel.vxin.message.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.pic.FileUtil;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class FileClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;

	private final MessageModel message;

	private final MessageViewHolder holder;

	FileClickListener(ConversationAdapter conversationAdapter,
			MessageModel messageModel, MessageViewHolder messageViewHolder) {
		adapter = conversationAdapter;
		message = messageModel;
		holder = messageViewHolder;
	}

	public void onClick(View view) {
		Log.d("Vinice", "File");
		if ((message.getCategory() == 5)
				&& (TextUtils.isEmpty(message.getMediaResource()) || (!new File(
						message.getMediaResource()).exists()))) {
			// content holds the file name before the first "|" (name|size|type)
			String[] arrContent = message.getContent().split("\\|");
			// The dialog is built on the adapter's activity. The negative button has a null
			// listener, so it only closes the dialog.
			new AlertDialog.Builder(adapter.activity)
					.setTitle(message.getWho())
					.setMessage("你确定要下载" + arrContent[0] + "吗？")
					.setPositiveButton("确定",
							new DownloadConfirmListener2(this, holder, message))
					.setNegativeButton("取消", null).create().show();
		} else if (!TextUtils.isEmpty(message.getMediaResource())) {
			// Category 5 also reaches this branch when its file already exists on disk.
			FileUtil.openFile(new File(message.getMediaResource()),
					adapter.activity);
		}
	}
}
