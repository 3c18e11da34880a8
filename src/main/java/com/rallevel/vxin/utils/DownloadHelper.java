package com.rallevel.vxin.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Progress and cancelling of DownloadManager downloads.
 */
public class DownloadHelper {
	/** The downloads provider; observers registered on it hear every progress change. */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private final DownloadManager downloadManager;

	public DownloadHelper(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * Bytes downloaded so far, total bytes (-1 while unknown) and the DownloadManager status of one
	 * download; {-1, -1, 0} when it is not found.
	 */
	public int[] queryProgress(long downloadId) {
		int[] progress = new int[] { -1, -1, 0 };
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				progress[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				progress[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				progress[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return progress;
	}

	public int cancel(long[] ids) {
		return downloadManager.remove(ids);
	}
}
