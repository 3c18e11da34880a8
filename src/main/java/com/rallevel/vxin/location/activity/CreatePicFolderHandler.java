/*
 * Applies messages to the activity's file list on the handler's thread, reading the index from the
 * bundle's "ID"; a removal also gives the updated list back to attachmentAdapter, and an open goes
 * through openItem.
 */
package com.rallevel.vxin.location.activity;

import android.os.Handler;
import android.os.Message;

class CreatePicFolderHandler extends Handler {
	final CreatePicFolderActivity activity;

	CreatePicFolderHandler(CreatePicFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// 0 removes the file at "ID", 1 opens it
		switch (message.what) {
		case 0: {
			final int i = message.getData().getInt("ID");
			activity.fileList.remove(i);
			activity.attachmentAdapter.setItems(activity.fileList);
			break;
		}
		case 1: {
			final int j = message.getData().getInt("ID");
			activity.openItem(j);
			break;
		}
		default:
			break;
		}
	}
}
