/*
 * Dispatches UpdateChecker's messages by msg.what. 0 refreshes progress. 1 closes the progress
 * dialog, stops observing and installs the file. 257 and 80008 go to the info and detail handlers.
 * 2 and 3 show or dismiss the check dialog, and each checks first whether it is showing.
 */
package com.rallevel.vxin.app.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.FileUtils;

import java.io.File;

class UpdateHandler extends Handler {

	final UpdateChecker owner;

	UpdateHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 0:
			owner.updateDownloadProgress(owner.context, owner.downloadId);
			break;

		case 1:
			owner.downloadDialog.dismiss();
			owner.unregisterObserver(owner.context);

			// This path must match enqueueDownload's destination; both take the file name from the
			// info's cover value.
			String localPath = owner.context
					.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
					.getAbsolutePath()
					+ File.separator
					+ FileUtils.getFileName(owner.updateInfo.getCover());
			AppUtils.installApk(owner.context, localPath);
			break;
		case 257:
			owner.handleUpdateInfo(msg);
			break;

		case 80008:
			owner.handleDetailResponse(msg);
			break;

		case 2:
			try {
				if (null != owner.checkDialog && !owner.checkDialog.isShowing()) {
					owner.checkDialog.show();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				if (null != owner.checkDialog && owner.checkDialog.isShowing()) {
					owner.checkDialog.dismiss();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
