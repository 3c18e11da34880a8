/*
 * Opens a named attachment from the app's attachment directory, or downloads it there when it is
 * not yet present. openOrDownload stores the context, then rejects an empty url or name and any
 * name that resolves outside the directory. After that it either opens the local file or passes
 * the url to downloadFile, whose DownloadCallback reads the stored context to report the result.
 */
package com.rallevel.vxin.location.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;

public class FileDownloader {

	Context context;

	private void downloadFile(String url, String fileName) {
		String dir = AppConfig.attachmentDir;
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		HttpUtils http = new HttpUtils();
		String target = dir + "/" + fileName;
		http.download(url, target, true, false, new DownloadCallback(this));
	}

	public void openOrDownload(Context context, String fileUrl, String fileName) {
		this.context = context;
		if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
			Toast.makeText(context, "此文件无法下载 ", Toast.LENGTH_SHORT).show();
			return;
		}
		String dir = AppConfig.attachmentDir;
		String filePath = dir + "/" + fileName;
		File file = new File(filePath);
		// Canonical paths resolve segments such as .. and links, so a name like ../x is refused
		// before any file is read or written.
		if (!isInsideDir(new File(dir + "/"), file)) {
			Toast.makeText(context, "此文件无法下载 ", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!file.exists()) { // 本地不存在，下载

			downloadFile(fileUrl, fileName);

		} else
			// 已存在，直接打开
			FileUtil.openFile(file, context);

	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
