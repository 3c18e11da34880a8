/*
 * Downloads one URL into a file under the external storage root, resuming at completeSize with an
 * HTTP Range header. After every chunk it records progress in AppDownloadDao by url and broadcasts
 * the task state. start() queues download() on TaskExecutor through DownloadRunnable. pause() only
 * sets a flag, which the copy loop checks after each chunk.
 */
package com.rallevel.vxin.personcenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

	private Context context;

	private long totalSize;

	/**
	 * Serves as both the resume offset and the running byte count that is stored and broadcast.
	 */
	private long completeSize;

	/**
	 * Null when external storage is not mounted; new File(null) then throws inside download's try
	 * block, and the task is marked failed.
	 */
	private String saveDir;

	private String url;

	private String fileName;

	// 1 not started, 2 downloading, 3 paused, 4 failed, 5 finished
	private int state = 1;

	private AppDownloadDao dao;

	public DownloadTask(Context context, long totalSize, long completeSize,
			String url, String fileName) {
		this.context = context;
		saveDir = getSaveDir();
		dao = new AppDownloadDao(context);
		this.totalSize = totalSize;
		this.completeSize = completeSize;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * State becomes 2 before the runnable is queued, so repeated starts while it is queued or
	 * running do nothing; a finished task (5) never restarts.
	 */
	public void start() {
		if (state == 1
				|| state == 3
				|| state == 4) {
			state = 2;
			TaskExecutor.getInstance().execute(new DownloadRunnable(this));
		}
	}

	/**
	 * Cooperative only: the loop sees the 3 after its next chunk. A pause set before download()
	 * begins is overwritten by its state = 2.
	 */
	public void pause() {
		state = 3;
	}

	public void download() {
		state = 2;
		// 发送 开始下载 广播
		sendStatusBroadcast();

		HttpURLConnection conn = null;
		InputStream inputStream = null;
		RandomAccessFile fileOutputStream = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setReadTimeout(6000);
			// Example: 1000 of 5000 bytes already saved gives "bytes=1000-5000".
			conn.setRequestProperty("Range", "bytes=" + completeSize + "-"
					+ totalSize);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");

			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File apkFile = resolveApkFile();
			if (!apkFile.exists()) {
				apkFile.createNewFile();
			}

			fileOutputStream = new RandomAccessFile(saveDir + "/" + fileName,
					"rwd");
			// Opening in "rwd" mode and seeking to completeSize places resumed bytes right after
			// the part already on disk.
			fileOutputStream.seek(completeSize);

			inputStream = conn.getInputStream();
			byte[] buf = new byte[40 * 1024];
			int len = -1;
			// For each read of up to 40 KB, the loop writes it, adds its length and stores status
			// "3" with the new count before broadcasting.
			while ((len = inputStream.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
				completeSize += len;

				// 更新数据信息库数据
				ContentValues contentValues = new ContentValues();
				contentValues.put("downloaded_size", completeSize);
				contentValues.put("file_path", saveDir + "/" + fileName);
				contentValues.put("download_status", "3");
				dao.updateByUrl(url, contentValues);
				// 发送 下载中 广播
				sendStatusBroadcast();
				// On pause, the row is marked "6" and the loop exits.
				if (state == 3) {
					contentValues = new ContentValues();
					contentValues.put("download_status", "6");
					dao.updateByUrl(url, contentValues);
					break;
				}
			}
			// Only an exact match with totalSize counts as finished. A stream that ends short,
			// e.g. at 4096 of 5000, is reported as paused (3) like a real pause.
			if (completeSize == totalSize) {
				// 更新数据信息库数据
				ContentValues contentValues = new ContentValues();
				contentValues.put("downloaded_size", completeSize);
				contentValues.put("file_path", saveDir + "/" + fileName);
				contentValues.put("download_status", "5");
				dao.updateByUrl(url, contentValues);

				state = 5;
				// 发送 下载完成 广播
				sendStatusBroadcast();
			} else {
				state = 3;
				// 发送 暂停下载 广播
				sendStatusBroadcast();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 更新数据库
			// 更新数据信息库数据
			ContentValues contentValues = new ContentValues();
			contentValues.put("downloaded_size", completeSize);
			contentValues.put("download_status", "6");
			dao.updateByUrl(url, contentValues);
			state = 4;
			// 发送 下载错误 广播
			sendStatusBroadcast();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Canonicalizes the directory and target, then walks the target's parents; it returns the
	 * target only when the directory is among them. For example, "a.apk" passes, while "../a.apk"
	 * resolves outside and throws.
	 */
	private File resolveApkFile() throws IOException {
		File base = new File(saveDir).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(base)) {
				return target;
			}
		}
		throw new IOException("Invalid file name: " + fileName);
	}

	public String getSaveDir() {
		File externalStorageDir = null;
		// This local state is the storage state string and hides the task's int state field inside
		// this method.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			externalStorageDir = Environment.getExternalStorageDirectory();
		}

		String saveDir = null;
		if (externalStorageDir != null) {
			saveDir = externalStorageDir.toString();
		}

		return saveDir;
	}

	public void sendStatusBroadcast() {
		// Reuses the service's extra keys for url and sizes, and sends the numeric state under
		// "downloader_status".
		Intent intent = new Intent("com.callarix.downloader.broadcast");
		intent.putExtra("do_url", url);
		intent.putExtra("fileSize", totalSize);
		intent.putExtra("compeleteSize", completeSize);
		intent.putExtra("downloader_status", state);
		context.sendBroadcast(intent);
	}

}
