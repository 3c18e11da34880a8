/*
 * Copies the media files of the selected pictures into the configured download folder during the
 * task's background step. Afterwards it asks the picture activity to show its download-success
 * notice.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class PicSaveTask extends BackgroundTask {

	final MessagePicActivity activity;

	PicSaveTask(MessagePicActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public String copyMediaFiles() {

		for (MessageModel m : MessagePicActivity.selectedItems) {
			String mediaResource = m.getMediaResource();
			// Items with an empty path, or whose file no longer exists, are skipped without
			// notice.
			if (!TextUtils.isEmpty(mediaResource)
					&& new File(mediaResource).exists()) {
				File dir = new File(AppConfig.downloadDir);
				// The folder is created only when at least one file qualifies for copying.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String newFilePath = AppConfig.downloadDir
						+ activity.getFileName(mediaResource);
				activity.copyFile(mediaResource, newFilePath);
			}
		}
		// The returned value is constant, so the success notice is shown even if nothing was
		// copied.
		return "1";
	}

	@Override
	public void onPostExecute(Object result) {
		onCopyFinished((String) result);
	}

	public void onCopyFinished(String result) {
		activity.showDownloadSuccess();
	}

	@Override
	public Object doInBackground() {
		return copyMediaFiles();
	}

}
