/*
 * Download callback for a backup zip. On success it unzips into BackupManager.cloudBackupDir,
 * deletes the zip and, by mode, either reads an id for confirmRestore or restores at once; on
 * failure it toasts and posts an empty message.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class RestoreCallback extends RequestCallBack {
	private final Context context;
	private final Handler handler;
	/**
	 * 0 and 1 are the only handled values; any other mode makes onSuccess do nothing and post no
	 * message.
	 */
	private final int mode;

	RestoreCallback(final int mode, final Context context, final Handler handler) {
		this.mode = mode;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onFailure(final HttpException arg0, final String arg1) {
		Toast.makeText(context, "恢复失败，请稍后再试。", Toast.LENGTH_SHORT).show();
		handler.sendMessage(Message.obtain());
	}

	@Override
	public void onLoading(final long total, final long current, final boolean isUploading) {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(final ResponseInfo objResponseInfo) {
		final File destDir = (File) objResponseInfo.result;
		final File zipFile = new File(destDir.getPath());
		if (mode == 0) {
			ZipUtils.unzipEntries(zipFile, BackupManager.cloudBackupDir);
			zipFile.delete();
			// Every ".zip" in the path is removed, so ".../a.zip" yields ".../a". A null read
			// skips confirmRestore, and this branch never posts to handler itself.
			final String id = BackupManager.readFileText(zipFile.getAbsolutePath().replace(".zip", ""));
			if (id != null) {
				BackupManager.confirmRestore(context, id, handler);
			}
		} else if (mode == 1) {
			ZipUtils.unzipToDirectory(zipFile.getAbsolutePath(), BackupManager.cloudBackupDir);
			zipFile.delete();
			BackupManager.restoreFromArchive(context, zipFile.getName().replace(".zip", ""));
			Toast.makeText(context, "恢复完成。", Toast.LENGTH_SHORT).show();
			final Message msg = Message.obtain();
			handler.sendMessage(msg);
		}
	}

}
