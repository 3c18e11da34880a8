/*
 * Download callback for a cloud backup archive, and only a successful download in mode 0 does any
 * work. It unzips the file into BackupManager.cloudBackupDir, deletes the zip and reads the
 * extracted text. It then compares that text with local data through BackupManager.compareBackup
 * and posts the counts to the handler.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载云备份文件回调
 * 
 */
class MouldeDownloadCallback extends RequestCallBack<File> {
	/** 恢复:0 */
	private final int mode;
	/** 比较备份文件时使用*/
	private final Context context;
	/** Handler回调,执行下一步操作*/
	private final Handler handler;

	/**
	 * 下载云备份文件回调
	 * @param mode 恢复模式:0
	 * @param context
	 * @param handler 
	 */
	MouldeDownloadCallback(int mode, Context context, Handler handler) {
		this.mode = mode;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Failures, progress and start events are dropped, so the handler gets no message when a
	 * download fails.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File file = new File(responseInfo.result.getPath());
		if (mode == 0) {
			//解压压缩包
			ZipUtils.unzipEntries(file, BackupManager.cloudBackupDir);
			// 删除压缩包
			file.delete();
			//读取解压后的文件内容
			String fileName = BackupManager.readFileText(file.getAbsolutePath().replace(".zip", ""));
			//备份文件和本地配置文件进行比较
			Integer[] counts = BackupManager.compareBackup(context, fileName, handler);
			//将比较结果发送给Handler
			Message message = Message.obtain();
			// what = 1 tells the handler that obj holds compareBackup's Integer[] counts.
			message.what = 1;
			message.obj = counts;
			handler.sendMessage(message);
		}
	}
}
