/*
 * Runs the upload batch one file at a time. Each result message either uploads the next pending
 * file or, after the last file, resets the index and clears LogUploader.uploading.
 */
package com.rallevel.vxin.app.upload;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.model.MediaItem;

class UploadHandler extends Handler {
	final LogUploader uploader;

	UploadHandler(LogUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		// sendResult always uses what 0, and all three cases share one branch.
		switch (what) {
		case 0:
		case -1:
		case -2:

			// 继续上传剩下的文件，如果有的话
			try {
				// With three pending files, the results for indexes 0 and 1 start the uploads at
				// indexes 1 and 2, and the result for index 2 ends the batch.
				if (uploader.currentIndex == uploader.pendingFiles.size() - 1) {

					LogUploader.uploading = false;
					uploader.currentIndex = 0;
					return;
				}

				uploader.currentIndex++;
				uploader.uploadFile((MediaItem) uploader.pendingFiles
						.get(uploader.currentIndex));
			} catch (Throwable t) {
				t.printStackTrace();
			}
			break;
		}
	}
}
